/*
 * Serializable app config: a contact string, app version, a review flag and two download URL
 * strings.
 */
package com.lorrera.model;

import java.io.Serializable;

public class ConfigBean implements Serializable{
    public String qq;
    public String appVersion;
    public boolean isInReview;
    public String downloadUrl;
    public String AndroidDownloadUrl;
}

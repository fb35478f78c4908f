/*
 * Serializable postal address record with receiver, phone, region parts, street text, a map
 * coordinate string and an int isdefault flag.
 */
package com.lorrera.model;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public int id;
    public String receivername;
    public String phone;
    public String province;
    public String city;
    public String areas;
    public String address;
    public String mapcoordinates;
    public int isdefault;
}

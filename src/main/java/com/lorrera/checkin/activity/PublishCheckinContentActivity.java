/*
 * Lets the user write check-in text for a plan item passed in the launching intent, attach
 * pictures, and post both to the server. Tapping the last grid tile opens a multi-image picker,
 * and its result goes through onActivityResult into uploadPic and upload, which send the
 * compressed files as one multipart request. Each successful upload appends to uploadedPicBeans
 * and inserts tiles into mDataList ahead of the add tile. The publish button validates the text,
 * joins the uploaded image URLs, and posts them with the plan id. On success it shows a toast and
 * closes the screen shortly after.
 */
package com.lorrera.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.home.adapter.PicWallAdapter;
import com.lorrera.model.BaseBean;
import com.lorrera.model.BaseModel;
import com.lorrera.model.CheckinItemModel;
import com.lorrera.model.UploadImageItemModel;
import com.lorrera.model.UploadPicBean;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;
import com.lorrera.view.MyGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PublishCheckinContentActivity extends BaseActivity
{

    /**
     * These four fields are filled by ButterKnife.bind in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.tv_name)
    TextView nameTV;
    @BindView(R.id.et_content)
    EditText contentET;

    @BindView(R.id.rv_picwall)
    MyGridView rvPicwall;

    @BindView(R.id.button_publish)
    Button publishButton;

    /**
     * Holds only the latest picker result; each new pick replaces it rather than adding to it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Backs the picture grid: uploaded tiles come first and the add tile is always the last entry,
     * which onItemClick relies on.
     */
    private ArrayList<UploadImageItemModel> mDataList;
    private PicWallAdapter mAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_checkin_content);
        // If the extra is absent this is null; the title is then left unset and no planid is sent
        // when publishing.
        checkinItemModel = (CheckinItemModel) getIntent().getSerializableExtra("CHECK_IN_ITEM_MODEL_KEY");

        hideStatusBar();
        showBackBtn();
        // Must follow setContentView because binding looks views up in the inflated layout.
        // initView runs after it since it uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView()
    {
        setTitle("签到内容");
        mDataList = new ArrayList<>();
        // The list starts with just the add tile, which stays last as uploads go in before it.
        mDataList.add(new UploadImageItemModel(R.mipmap.target_list_ic_add3_normal));
        mAdapter = new PicWallAdapter(mDataList, this);
        rvPicwall.setAdapter(mAdapter);
        rvPicwall.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)//点击事件
            {
                // Only the last position, the add tile, opens the picker.
                if (position == mDataList.size() - 1)//添加图片
                {
                    choosePic();
                }
            }
        });
        if (checkinItemModel != null)
        {
            nameTV.setText(checkinItemModel.title);
        }
        publishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                publishCheckinContent();
            }
        });

    }

    /**
     * Read from the intent in onCreate. Its title fills nameTV and its id is sent as planid.
     */
    private CheckinItemModel checkinItemModel;

    private void publishCheckinContent()
    {
        String content = contentET.getText().toString();
        // Empty input stops here with a toast, before any network call.
        if (!TextUtil.isTextValid(content))
        {
            showToast("请输入签到内容");
            return;
        }
        // Counts UTF-16 chars of the raw text, so a 9-character entry is rejected and a
        // 10-character one passes.
        if (content.length() < 10)
        {
            showToast("至少输入10个字");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        if (checkinItemModel != null)
        {
            params.put("planid", checkinItemModel.id);
        }
        // Only images already uploaded are sent. Two uploads with imgurl "a" and "b" give "a|b"; a
        // single one gives no separator.
        if (!CollectionUtil.isEmpty(uploadedPicBeans))
        {
            StringBuilder pics = new StringBuilder();
            for (int i = 0; i < uploadedPicBeans.size(); i++)
            {
                pics.append(uploadedPicBeans.get(i).imgurl);
                if (i < (uploadedPicBeans.size() - 1))
                {
                    pics.append("|");
                }
            }
            params.put("images", pics.toString());
        }

        RequestParams requestParams = SignUtil.getRealParams("https://api.checkin.example/api/clockin/edit", params);
        x.http().post(requestParams, new Callback.CommonCallback<String>()
        {
            // The outcome is kept in fields of the callback so that whichever of onSuccess,
            // onError or onCancelled ran, onFinished reports it once.
            boolean successed = false;
            String errorMsg = null;

            @Override
            public void onSuccess(String result)
            {
                Type type = new TypeToken<BaseModel>()
                {
                }.getType();
                BaseModel responseModel = GsonUtils.fromJson(result, type);
                // errcode 0 is success. Any other code shows the server's message, or a fixed
                // fallback when that message is not valid text.
                if (responseModel.errcode == 0)
                {
                    successed = true;
                }
                else
                {
                    errorMsg = TextUtil.isTextValid(responseModel.getErrorMessage()) ? responseModel.getErrorMessage() : "签到失败";
                }
            }

            @Override
            public void onCancelled(CancelledException cex)
            {
                errorMsg = cex.getMessage();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                errorMsg = ex.getMessage();
            }


            @Override
            public void onFinished()
            {
                if (successed)
                {
                    showToast("签到成功");
                    // The 1500 ms delay lets the success toast be seen before the activity
                    // finishes.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            finish();
                        }
                    }, 1500);
                }
                else
                {
                    showToast(errorMsg);
                }
            }
        });
    }

    private void choosePic()
    {
        // Opens the gallery for images only, with 1 to 9 per pick. The camera is allowed, cropping
        // is off and compression is on, so each LocalMedia has a compress path for upload to read.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .cropCompressQuality(60)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored; only a confirmed selection triggers
        // an upload.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST)
        {
            selectList = PictureSelector.obtainMultipleResult(data);
            uploadPic(selectList);
        }

    }

    /**
     * 上传图片至图床
     *
     * @param selectList
     */
    public void uploadPic(List<LocalMedia> selectList)
    {
        // The loading view stays up until the callback, or upload's no-file branch, stops it.
        startLoading();
        upload("https://api.checkin.example/ajax/fileUpload", new okhttp3.Callback()
        {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e)
            {
                e.printStackTrace();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        stopLoading();
                        showToast(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException
            {
                // okhttp delivers onResponse on a background thread, where the body is read (a
                // failed read goes the way of onFailure); the adapter and loading view must be
                // touched on the UI thread.
                final String body;
                try
                {
                    // The whole body is read here, off the UI thread. A read failure is routed to
                    // onFailure so the loading view is still stopped and the error shown.
                    body = response.body().string();
                } catch (IOException e)
                {
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Type baseType = new TypeToken<BaseBean<List<UploadPicBean>>>()
                            {
                            }.getType();
                            BaseBean<List<UploadPicBean>> uploadResult = GsonUtils.fromJson(body, baseType);
                            // An empty data list adds nothing but still stops loading. A parse
                            // failure or a null data field is caught below and also stops loading.
                            if (!uploadResult.data.isEmpty())
                            {
                                List<UploadPicBean> uploadedPics = uploadResult.data;
                                for (int i = 0; i < uploadedPics.size(); i++)
                                {
                                    // The server's path becomes imgurl, which publishing joins.
                                    // orderindex is 1-based within this batch only, so a second
                                    // upload of three pictures numbers them 1, 2, 3 again.
                                    uploadedPics.get(i).imgurl = uploadedPics.get(i).path;
                                    uploadedPics.get(i).orderindex = i + 1;
                                }
                                uploadedPicBeans.addAll(uploadedPics);
                                // Inserting at index 0 in reverse keeps batch order and the add
                                // tile last. Batch [A, B] into [add] gives [B, add], then [A, B,
                                // add]. A newer batch lands before older tiles.
                                for (int i = (uploadedPics.size() - 1); i >= 0; i--)
                                {
                                    UploadImageItemModel model = new UploadImageItemModel();
                                    model.imgurl = uploadedPics.get(i).imgurl;
                                    model.orderindex = uploadedPics.get(i).orderindex;
                                    mDataList.add(0, model);
                                }

                                mAdapter.notifyDataSetChanged();
                            }
                            stopLoading();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            stopLoading();

                        }
                    }
                });

            }

        }, null, selectList);
    }

    private List<UploadPicBean> uploadedPicBeans = new ArrayList<>();

    /**
     * Builds a multipart form: each map entry becomes a text field, and each compressed file that
     * exists on disk becomes an "upload" part typed image/pjpeg.
     */
    public void upload(String url, okhttp3.Callback callback, Map<String, String> map, List<LocalMedia> list)
    {
        // A new OkHttpClient is created on every call.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (map != null)
        {
            for (Map.Entry<String, String> entry : map.entrySet())
            {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        List<File> files = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
        {
            // Uses the compressed output path. Entries whose file is not on disk are skipped
            // without notice.
            File file = new File(list.get(i).getCompressPath());
            if (file.exists())
            {
                files.add(file);
            }
        }

        // If no file exists, no request is made, the callback is never invoked and the loading
        // view is stopped here.
        if (files.size() > 0)//添加图片文件
        {
            for (int i = 0; i < files.size(); i++)
            {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/pjpeg"), files.get(i));
                builder.addFormDataPart("upload", files.get(i).getName(), fileBody);
            }
            RequestBody body = builder.setType(MultipartBody.FORM).build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Call call = client.newCall(request);
            // enqueue sends the request asynchronously, and okhttp calls back on its own worker
            // thread, hence runOnUiThread in uploadPic.
            call.enqueue(callback);
        }
        else
        {
            stopLoading();
        }

    }


    /**
     * Posts the given pictures as a JSON array under imgurls to the same edit endpoint. Every
     * outcome stops the loading view, and errors are shown as long toasts.
     */
    private void uploadUserPic(List<UploadPicBean> pics)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("imgurls", GsonUtils.getInstance().toJson(pics));
        RequestParams requestParams = SignUtil.getRealParams("https://api.checkin.example/api/clockin/edit", params);
        x.http().post(requestParams, new Callback.CommonCallback<String>()
        {
            @Override
            public void onCancelled(CancelledException cex)
            {
                // Uses the xUtils application context for the toast, not the activity.
                Toast.makeText(x.app(), cex.getMessage(), Toast.LENGTH_LONG).show();
                stopLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                stopLoading();
            }

            @Override
            public void onSuccess(String result)
            {
                stopLoading();
                BaseBean responseModel = GsonUtils.fromJson(result, BaseBean.class);
                int code = responseModel.ret;
            }

            @Override
            public void onFinished()
            {
            }
        });
    }

}

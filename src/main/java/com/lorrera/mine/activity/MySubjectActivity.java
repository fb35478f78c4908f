/*
 * Lists the questions the user has submitted and refreshes that list from the server every time
 * the screen resumes. loadMySubjects sends a signed GET, and on success keeps the parsed rows, but
 * only if the list is non-empty. In every case, onFinished then calls initAdapter, which builds
 * the adapter on the first non-empty data and refreshes it on later loads. The toolbar's right
 * button opens CreateSubjectActivity. Tapping a row opens SubjectDetailActivity with the tapped
 * item as a serializable extra.
 */
package com.lorrera.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseHolder;
import com.lorrera.model.BaseModel;
import com.lorrera.model.SubjectItemModel;
import com.lorrera.model.SubjectModel;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @file:MySubjectActivity
 * @fileBrief: 我的出题
 **/
public class MySubjectActivity extends BaseActivity
{
    /**
     * Filled by ButterKnife.bind in onCreate; initView and initAdapter both need it bound first.
     */
    @BindView( R.id.recycler )
    RecyclerView recyclerView;

    private BaseAdapter<SubjectItemModel, BaseHolder> adapter;
    /**
     * Holds the last non-empty row list; an empty response leaves the previous list in place, and
     * null means nothing has loaded yet.
     */
    private List<SubjectItemModel> subjectItemModelList;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_my_subject );
        hideStatusBar();
        showBackBtn();
        setRightImageBtn( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                createSubjcet();
            }
        }, R.mipmap.com_nav_ic_share_normal );
        // Binding must come before initView, which sets the layout manager on recyclerView.
        ButterKnife.bind( this );
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading here also runs after returning from CreateSubjectActivity or
        // SubjectDetailActivity, so the list is fetched again each time the screen comes back to
        // the front.
        loadMySubjects();
    }

    private void createSubjcet()
    {
        Intent intent = new Intent( this, CreateSubjectActivity.class );
        startActivity( intent );
    }

    @Override
    public void initView()
    {
        setTitle( "我出的题" );
        LinearLayoutManager manager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
        recyclerView.setLayoutManager( manager );
    }

    private void loadMySubjects()
    {
        startLoading();
        RequestParams params = SignUtil.getRealRequestWithNoParams( "https://api.quizapp.example/api/subject/list" );
        x.http().get( params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess( String result )
            {
                if ( result != null )
                {
                    // The response is wrapped in BaseModel, and the items sit in data.rows.
                    BaseModel<SubjectModel> baseModel = GsonUtils.fromJson( result, new TypeToken<BaseModel<SubjectModel>>() {}.getType() );
                    if ( ( baseModel.data.rows.size() > 0 ) )
                    {
                        subjectItemModelList = baseModel.data.rows;
                    }
                }
            }

            @Override
            public void onError( Throwable ex, boolean isOnCallback )
            {

            }

            @Override
            public void onCancelled( CancelledException cex )
            {

            }

            @Override
            public void onFinished()
            {
                // onFinished runs after either onSuccess or onError, so initAdapter runs even on
                // failure; it then shows whatever list was last stored.
                initAdapter();
                stopLoading();
            }
        } );
    }

    /**
     * The adapter is created once, on the first non-empty data. Later loads hand it the new list.
     */
    private void initAdapter()
    {
        // A null or empty list leaves the screen as it was, and no adapter is created.
        if ( CollectionUtil.isEmpty( subjectItemModelList ) )
        {
            return;
        }
        if ( this.adapter == null )
        {
            this.adapter = new BaseAdapter<SubjectItemModel, BaseHolder>( R.layout.item_my_subject, subjectItemModelList )
            {
                @Override
                protected void convert( BaseHolder holder, int pos )
                {
                    TextView titleTV = holder.getView( R.id.tv_title );
                    TextView contentTV = holder.getView( R.id.tv_content );
                    // Reads the activity's field, which is the same list handed to
                    // notifyDataListChanged on later loads.
                    SubjectItemModel subjectItemModel = subjectItemModelList.get( pos );
                    titleTV.setText( subjectItemModel.title );
                    // Status 0 shows "审核中" (under review) in gray; 1 shows the accepted count in
                    // gray, e.g. acceptcount 3 gives "采纳：3"; 2 shows "审核不通过：" (rejected) plus the
                    // reason, in the rejected color.
                    if ( subjectItemModel.status == 0 )
                    {
                        contentTV.setText( "审核中" );
                        contentTV.setTextColor( getResources().getColor( R.color.colorPlateGray ) );
                    }
                    else if ( 1 == subjectItemModel.status )
                    {
                        contentTV.setText( "采纳：" + subjectItemModel.acceptcount );
                        contentTV.setTextColor( getResources().getColor( R.color.colorPlateGray ) );
                    }
                    else if ( 2 == subjectItemModel.status )
                    {
                        contentTV.setText( "审核不通过：" + subjectItemModel.reason );
                        contentTV.setTextColor( getResources().getColor( R.color.colorRejected ) );
                    }
                }
            };
            this.recyclerView.setAdapter( this.adapter );
            // Registered only once, together with the adapter; it looks the item up in the current
            // list by position.
            this.adapter.setOnItemClickListener( new BaseAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick( View v, int pos )
                {
                    SubjectItemModel subjectItemModel = subjectItemModelList.get( pos );
                    Intent intent = new Intent( MySubjectActivity.this, SubjectDetailActivity.class );
                    // This key must match the one SubjectDetailActivity reads with
                    // getSerializableExtra.
                    intent.putExtra( "SUBJECT_ITEM_KEY", subjectItemModel );
                    startActivity( intent );
                }
            } );
        }
        else
            this.adapter.notifyDataListChanged( subjectItemModelList );
    }
}

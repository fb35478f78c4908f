/*
 * Shows the reward records for one submitted subject, which arrives in the "SUBJECT_ITEM_KEY"
 * extra sent by MySubjectActivity. initView starts loadRewards, which sends a signed GET with the
 * subject id, keeps the parsed rows when non-empty, and in onFinished creates the adapter or tells
 * it the data changed. The adapter puts a header row with the subject's title at position 0, and
 * position n, for n of 1 or more, shows reward row n − 1.
 */
package com.lorrera.mine.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.mine.view.RewardInfoVH;
import com.lorrera.mine.view.RewardItemVH;
import com.lorrera.mine.view.RewardTitleVH;
import com.lorrera.model.BaseModel;
import com.lorrera.model.RewardItemModel;
import com.lorrera.model.RewardModel;
import com.lorrera.model.SubjectItemModel;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @file:SubjectDetailActivity
 * @fileBrief: 出题详情
 **/
public class SubjectDetailActivity extends BaseActivity
{
    @BindView( R.id.recycler )
    RecyclerView recyclerView;

    /**
     * Null when the extra is missing; then the request carries no subjectid and the header title
     * is left unset.
     */
    private SubjectItemModel subjectItemModel;
    private RewardItemRecyclerViewAdapter adapter;
    /**
     * Stays null until a non-empty response arrives; the adapter treats null or empty as header
     * only.
     */
    private List<RewardItemModel> rewardItemModelList;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_subject_detail );
        hideStatusBar();
        showBackBtn();
        setRightImageBtn( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {

            }
        }, R.mipmap.com_nav_ic_share_normal );
        // Read before initView because loadRewards, started from initView, needs the subject id.
        subjectItemModel = (SubjectItemModel) getIntent().getSerializableExtra( "SUBJECT_ITEM_KEY" );
        ButterKnife.bind( this );
        initView();
    }

    @Override
    public void initView()
    {
        setTitle( "出题详情" );
        LinearLayoutManager manager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
        recyclerView.setLayoutManager( manager );
        loadRewards();
    }

    private void loadRewards()
    {
        startLoading();
        Map<String, Object> paramsMap = new HashMap<>();
        if ( subjectItemModel != null )
        {
            // subjectid is added only when a subject was passed, so without one the params map is
            // sent empty.
            paramsMap.put( "subjectid", subjectItemModel.id );
        }
        RequestParams params = SignUtil.getRealParams( "https://api.quizapp.example/api/userReward/getUserQuestionInCome", paramsMap );
        x.http().get( params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess( String result )
            {
                if ( result != null )
                {
                    BaseModel<RewardModel> baseModel = GsonUtils.fromJson( result, new TypeToken<BaseModel<RewardModel>>() {}.getType() );
                    if ( ( baseModel.data.rows.size() > 0 ) )
                    {
                        rewardItemModelList = baseModel.data.rows;
                    }
                }
            }

            @Override
            public void onError( Throwable ex, boolean isOnCallback )
            {
                // Shows the failure message; onFinished still runs afterward, so loading stops and
                // the header-only list is shown.
                showToast( ex.getMessage() );
            }

            @Override
            public void onCancelled( CancelledException cex )
            {

            }

            @Override
            public void onFinished()
            {
                stopLoading();
                // Runs after success or failure, so the header row appears even when the request
                // fails.
                initRewardItemRecyclerViewAdapter();
            }
        } );
    }

    private void initRewardItemRecyclerViewAdapter()
    {
        // The first call creates and attaches the adapter; any later call tells it to redraw with
        // the current rewardItemModelList.
        if ( this.adapter == null )
        {
            adapter = new RewardItemRecyclerViewAdapter();
            recyclerView.setAdapter( adapter );
        }
        else
            adapter.notifyDataSetChanged();
    }

    class RewardItemRecyclerViewAdapter extends RecyclerView.Adapter<RewardItemVH>
    {

        @NonNull
        @Override
        public RewardItemVH onCreateViewHolder( @NonNull ViewGroup parent, int viewType )
        {
            RewardItemVH holder;
            // View type 0 is the header layout, and any other type is a reward row, matching
            // getItemViewType.
            if ( viewType == 0 )
            {
                View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_reward_title, parent, false );
                holder = new RewardTitleVH( view );
            }
            else
            {
                View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_reward_info, parent, false );
                holder = new RewardInfoVH( view );
            }
            return holder;
        }

        @Override
        public int getItemViewType( int position )
        {
            // Only position 0 is the header, so reward rows start at position 1.
            if ( position == 0 )
            {
                return 0;
            }
            else
                return 1;
        }

        @Override
        public void onBindViewHolder( @NonNull RewardItemVH holder, int position )
        {
            if ( position > 0 )
            {
                // The header shifts indices by one: position 3 reads row index 2.
                RewardItemModel rewardItemModel = rewardItemModelList.get( position - 1 );
                RewardInfoVH rewardInfoVH = (RewardInfoVH) holder;
                rewardInfoVH.titleTV.setText( rewardItemModel.nickname );
                rewardInfoVH.priceTV.setText( rewardItemModel.amount );
                // Loads the reward user's head image from its URL into the row's head view.
                GlideUtil.loadHeadImage( getApplicationContext(), rewardInfoVH.headIV, rewardItemModel.headimgurl );
            }
            else
            {
                RewardTitleVH rewardTitleVH = (RewardTitleVH) holder;
                if ( subjectItemModel != null )
                {
                    // The title is set only when TextUtil.isTextValid accepts it; otherwise the
                    // layout's own text stays.
                    if ( TextUtil.isTextValid( subjectItemModel.title ) )
                    {
                        rewardTitleVH.titleTV.setText( subjectItemModel.title );
                    }
                }
            }
        }

        @Override
        public int getItemCount()
        {
            // One extra slot for the header: a null or empty list gives 1, and three rows give 4.
            return CollectionUtil.isEmpty( rewardItemModelList ) ? 1 : rewardItemModelList.size() + 1;
        }
    }
}

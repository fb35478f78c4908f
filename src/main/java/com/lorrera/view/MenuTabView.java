/*
 * One tab item of a tab bar. The constructor inflates main_tab_item and finds the icon and text
 * views. TabMenu holds each tab's label, icon drawable and text colour resource, and setTab copies
 * these into the two views. setSelected passes the selected flag to both child views so that their
 * selector resources switch state.
 */
package com.lorrera.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrera.R;

public class MenuTabView extends RelativeLayout {

    private TabMenu tabMenu;
    private ImageView tabIconIV;
    private TextView tabTextTV;

    /**
     * Fixed set of tabs. Each constant carries its label, an icon selector and a colour selector,
     * and all five share one colour selector.
     */
    public enum TabMenu {
        //        text,   icon,  text color
        Home        ("首页",   R.drawable.main_tab_home_selector ,  R.color.main_tab_text_selector),
        Square      ("广场", R.drawable.main_tab_square_selector, R.color.main_tab_text_selector),
        Checkin     ("签到", R.drawable.main_tab_checkin_selector, R.color.main_tab_text_selector),
        Message     ("消息", R.drawable.main_tab_message_selector, R.color.main_tab_text_selector),
        Mine        ("我的", R.drawable.main_tab_mine_selector, R.color.main_tab_text_selector);

        // Member Fields
        public int tvColorResId;
        public int ivResId;
        public String text;

        TabMenu(String text, int ivResId, int tvColorResId) {
            this.tvColorResId = tvColorResId;
            this.ivResId = ivResId;
            this.text = text;
        }
    }

    //==============================================================================================

    public MenuTabView(Context context) {
       this(context, null);
    }

    public MenuTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // inflate view
        LayoutInflater layoutInfalater =LayoutInflater.from(context);
        layoutInfalater.inflate(R.layout.main_tab_item, this, true);

        tabIconIV = findViewById(R.id.main_tab_icon);
        tabTextTV = findViewById(R.id.main_tab_text);

        // tabMenu is still null at this point, so setTab returns at once and the caller must call
        // setTab later. isSelected is false, so both views start unselected.
        setTab(tabMenu);
        setSelected(isSelected);
    }

    //==============================================================================================

    private boolean isSelected;
    @Override
    public void setSelected(boolean isSelected){
        this.isSelected = isSelected;
        if (tabIconIV != null){
            tabIconIV.setSelected(isSelected);
        }

        if (tabTextTV != null){
            tabTextTV.setSelected(isSelected);
        }

    }

    public void setTab(TabMenu tabMenu){
        // A null tab is ignored and the previous tab's content stays.
        if (tabMenu == null) return;

        this.tabMenu = tabMenu;

        if (tabIconIV != null){
            // A resource id of zero or below hides the icon, so a text-only tab is possible.
            if (tabMenu.ivResId <= 0){
                tabIconIV.setVisibility(View.GONE);
            }else{
                tabIconIV.setVisibility(View.VISIBLE);
                tabIconIV.setImageResource(tabMenu.ivResId);
            }
        }

        if (tabTextTV != null){
            // A ColorStateList lets the text colour follow the selected state that setSelected
            // sets.
            tabTextTV.setTextColor(getResources().getColorStateList(tabMenu.tvColorResId));
            tabTextTV.setText(tabMenu.text);
        }
    }

}

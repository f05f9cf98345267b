/*
 * Shows either a salon list or a staff list in one container and lets the user switch between them
 * with two tab-like buttons. Both fragments share one container and stay attached once created:
 * each switch hides every existing fragment, then shows the chosen one, or adds it under its type
 * string as tag if it does not exist yet. The tags let a recreated activity find its restored
 * fragments instead of adding duplicates. The current type also goes to the search screen.
 */
package com.quarelia.peafowl.ui.salon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.quarelia.peafowl.ui.search.activity.SearchAutoSuggestActivity;
import com.quarelia.peafowl.ui.stylist.fragment.StaffFragment;

/**
 * 美容院，美容师页面
 */
public class SalonAndStaffActivity extends BaseActivity implements View.OnClickListener{
    private StaffFragment staffFragment;
    private SalonFragment salonFragment;
    private TextView btnSalon, btnStaff;
    private final String TYPE_SALON = "salon";
    private final String TYPE_STYLIST = "stylist";
    /**
     * Null until the first select, then "salon" or "stylist"; it is not saved, so after recreation
     * it is null again.
     */
    private String currentType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_and_salon);
        // The fragment manager restores attached fragments itself, so they are looked up by the
        // tags given at add time and reused rather than created again.
        if (savedInstanceState != null) {
            salonFragment = (SalonFragment) getSupportFragmentManager().findFragmentByTag(TYPE_SALON);
            staffFragment = (StaffFragment) getSupportFragmentManager().findFragmentByTag(TYPE_STYLIST);
        }
        initView();
        select(TYPE_SALON);
    }


    /**
     * Hiding and showing happen in one transaction, so the switch appears at once. Example: the
     * first call with "salon" hides nothing, since both fields are null, then adds a new
     * SalonFragment.
     */
    private void select(String type) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragment(fragmentTransaction);
        initFragment(type, fragmentTransaction);
    }

    private void initFragment(String type, FragmentTransaction fragmentTransaction) {
        // When type already equals currentType nothing is committed, so the visible fragment stays
        // as it is.
        if (!type.equals(currentType)) {
            currentType = type;
            if (currentType.equals(TYPE_SALON)) {
                if (salonFragment == null) {
                    salonFragment = new SalonFragment();
                    // This tag is the one onCreate uses to find the fragment after recreation.
                    fragmentTransaction.add(R.id.fl_salon_and_staff_activity, salonFragment, TYPE_SALON);
                } else {
                    fragmentTransaction.show(salonFragment);
                }
                fragmentTransaction.commit();
            } else if (currentType.equals(TYPE_STYLIST)) {
                if (staffFragment == null) {
                    staffFragment = new StaffFragment();
                    fragmentTransaction.add(R.id.fl_salon_and_staff_activity, staffFragment, TYPE_STYLIST);
                } else {
                    fragmentTransaction.show(staffFragment);
                }
                fragmentTransaction.commit();
            }
        }
    }

    private void initView() {
        findViewById(R.id.home_search).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        btnSalon = (TextView) findViewById(R.id.btn_salon);
        btnSalon.setOnClickListener(this);
        btnStaff = (TextView) findViewById(R.id.btn_staff);
        btnStaff.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each button switches the fragment first, then marks itself chosen with the c2 colour
            // and chosen shape, and gives the other button the c20 colour and normal shape.
            case R.id.btn_salon:
                select(TYPE_SALON);
                btnSalon.setBackgroundResource(R.drawable.salon_and_staff_choose_left_shape);
                btnStaff.setBackgroundResource(R.drawable.salon_and_staff_normal_right_shape);
                btnSalon.setTextColor(getResources().getColor(R.color.c2));
                btnStaff.setTextColor(getResources().getColor(R.color.c20));
                break;
            case R.id.btn_staff:
                select(TYPE_STYLIST);
                btnStaff.setTextColor(getResources().getColor(R.color.c2));
                btnSalon.setBackgroundResource(R.drawable.salon_and_staff_normal_left_shape);
                btnStaff.setBackgroundResource(R.drawable.salon_and_staff_choose_right_shape);
                btnSalon.setTextColor(getResources().getColor(R.color.c20));
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.home_search:
                Intent intentSearch = new Intent();
                // The extra carries "salon" or "stylist", matching the list on show.
                intentSearch.putExtra("type", currentType);
                intentSearch.setClass(this, SearchAutoSuggestActivity.class);
                startActivity(intentSearch);
                break;
            default:
                break;
        }
    }

    /**
     * Only fragments created so far can be hidden; a null field means that type has never been
     * shown.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (salonFragment != null) {
            fragmentTransaction.hide(salonFragment);
        }
        if (staffFragment != null) {
            fragmentTransaction.hide(staffFragment);
        }
    }
}

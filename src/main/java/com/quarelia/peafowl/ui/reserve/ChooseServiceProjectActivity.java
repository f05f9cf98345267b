/*
 * Lets the user pick at most one service project in each service category and returns the picks to
 * the caller. loadServices turns the categories from the "data" extra into display rows of the
 * form "cname-cid" or "cname-cid-alias-id" and a cname-to-projects map, restoring earlier picks
 * from the CacheUtil entry "choosedServiceProjerct". Tapping a category opens a popup of its
 * projects, where a tap toggles a pending pick. The popup's OK button commits that pick into
 * chosenMap, chosenIds and the row text, or clears the category when nothing is pending. The
 * page's OK button returns the committed aliases and ids under "chooseService" and caches them.
 */
package com.quarelia.peafowl.ui.reserve;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.data.model.reserve.ServiceProjectBean;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.quarelia.peafowl.ui.reserve.adapter.ServiceProjectAdapter;
import com.quarelia.peafowl.ui.reserve.adapter.ServiceTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseServiceProjectActivity extends BaseActivity2 implements View.OnClickListener {

    private ListView serviceListView, typeListView;

    private RelativeLayout mainLayout;

    /**
     * One row per category, in the same order as serviceProjects, because both branches of
     * loadServices add exactly one row per category. onClick relies on row index and category
     * index matching.
     */
    private ArrayList<String> displayItems = new ArrayList<>();

    private PopupWindow typePopup;

    private TextView titleText;

    private ServiceTypeAdapter serviceTypeAdapter;

    private ServiceProjectAdapter serviceProjectAdapter;

    private ArrayList<ServiceProjectBean> serviceProjects;

    /**
     * Projects of the category currently open in the popup.
     */
    private ArrayList<ServiceProjectBean.PlistBean> selectedPlists = new ArrayList<>();

    /**
     * selectedPosition is the row of the open category. selectedTypeIndex records the last tapped
     * popup position and is only written.
     */
    private int selectedPosition, selectedTypeIndex;

    /**
     * The pending pick in the popup; an empty string in either one means no project is picked.
     */
    private String selectedTypeId, selectedProjectName;

    /**
     * Category name to its project list. A repeated category name overwrites the earlier list.
     */
    private Map<String, ArrayList<ServiceProjectBean.PlistBean>> projects = new HashMap<>();

    /**
     * chosenMap holds committed picks as category name to alias, and chosenIds holds them as
     * "projectId:cid". chosenAliases is the set of aliases the popup currently marks as chosen.
     */
    private Map<String, String> chosenMap = new HashMap<>();
    private ArrayList<String> chosenIds = new ArrayList<>();
    private ArrayList<String> chosenAliases = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_service_choose);
        initTopBar();
        titleText = (TextView) findViewById(R.id.common_txt_title);
        titleText.setText(getResources().getString(R.string.choose_service_project));
        // initViews must come first, because loadServices sets the adapter on serviceListView.
        initViews();
        serviceProjects = (ArrayList<ServiceProjectBean>) getIntent().getSerializableExtra("data");
        loadServices(serviceProjects);
    }

    private void initViews() {
        serviceListView = (ListView) findViewById(R.id.lv_reserve_service_project_list);
        serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                TextView serviceTypeText = (TextView) view.findViewById(R.id.txt_service_project_name);
                // The popup opens over mainLayout, lifted by the y148 dimension.
                typePopup.showAsDropDown(mainLayout, 0,
                        -(int) getResources().getDimension(R.dimen.y148));
                // The part of the row before the first "-" is the category name, which is the key
                // into projects and chosenMap.
                String key = displayItems.get(position).split("-")[0];
                selectedPlists.clear();
                chosenAliases.clear();
                // The pending pick is reset on every open; the loop below refills it from the
                // committed pick.
                selectedProjectName = "";
                selectedTypeId = "";

                for (Map.Entry<String, ArrayList<ServiceProjectBean.PlistBean>> entry : projects.entrySet()) {
                    if (entry.getKey().equals(key)) {
                        ArrayList<ServiceProjectBean.PlistBean> plistBeen = entry.getValue();
                        for (int i = 0; i < plistBeen.size(); i++) {
                            // When the tapped row's label is longer than the category name, the
                            // text from index 3 up to the last character is compared with each
                            // alias and a match is marked chosen. Otherwise this category's
                            // aliases are unmarked.
                            if (serviceTypeText.getText().toString().length() > key.length()) {
                                String appAlise = serviceTypeText.getText().toString();
                                if (appAlise.substring(3, appAlise.length() - 1).equals(plistBeen.get(i).getAppAlias())) {
                                    if (!chosenAliases.contains(plistBeen.get(i).getAppAlias())) {
                                        chosenAliases.add(plistBeen.get(i).getAppAlias());
                                    }
                                }
                            } else if (chosenAliases.contains(plistBeen.get(i).getAppAlias())) {
                                chosenAliases.remove(plistBeen.get(i).getAppAlias());
                            }
                            // Preloading the committed pick means that pressing OK without tapping
                            // anything keeps it, instead of clearing the category.
                            if (plistBeen.get(i).getAppAlias().equals(chosenMap.get(key))) {
                                selectedProjectName = plistBeen.get(i).getAppAlias();
                                selectedTypeId = plistBeen.get(i).getId();
                            }
                            selectedPlists.add(plistBeen.get(i));
                        }
                    }
                }
                // The project tap handler changes chosenAliases in place and then calls
                // notifyDataSetChanged on this adapter.
                serviceProjectAdapter = new ServiceProjectAdapter(ChooseServiceProjectActivity.this, selectedPlists, chosenAliases);
                typeListView.setAdapter(serviceProjectAdapter);
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.reserve_service_project_type_pop, null);
        typeListView = (ListView) view.findViewById(R.id.lv_reserve_service_project_type);

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTypeIndex = position;
                TextView text = (TextView) view.findViewById(R.id.service_project_type_name);
                // Tapping the marked project unmarks it and clears the pending pick. Tapping
                // another one replaces the single mark, so the popup never holds two picks.
                if (chosenAliases.contains(text.getText().toString())) {
                    chosenAliases.remove(text.getText().toString());
                    selectedProjectName = "";
                    selectedTypeId = "";
                } else {
                    chosenAliases.clear();
                    chosenAliases.add(text.getText().toString());
                    selectedProjectName = text.getText().toString();
                    // The project id comes from the tag on the tapped row's text view.
                    selectedTypeId = (String) text.getTag();
                }
                serviceProjectAdapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.lv_reserve_service_project_ok).setOnClickListener(this);
        // A full-size, focusable popup with a transparent background. Its "other" area dismisses
        // it without committing anything.
        typePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        typePopup.setBackgroundDrawable(new ColorDrawable(0));
        typePopup.setFocusable(true);
        typePopup.setOutsideTouchable(false);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main_layout);
        findViewById(R.id.txt_ok).setOnClickListener(this);
        view.findViewById(R.id.rl_reserve_service_project_other).setOnClickListener(this);
    }

    private void loadServices(ArrayList<ServiceProjectBean> serviceProjects) {

        // Example: a cached "{Hair=Cut, Nail=Gel}#[12:3]" keeps "{Hair=Cut, Nail=Gel}". With the
        // braces stripped and the text split on "," and "=", it gives Hair to Cut and Nail to Gel.
        if (CacheUtil.contains("choosedServiceProjerct")) {
            // The saved value is chosenMap.toString() + "#" + chosenIds.toString(). Only the map
            // part before "#" is read back; chosenIds is rebuilt from the matching projects below.
            String projectInfo = ((String) CacheUtil.get("choosedServiceProjerct", "-1"))
                    .split("#")[0];
            chosenMap.clear();
            String str = projectInfo.substring(1, projectInfo.length() - 1);
            String[] keyValuePairs = str.split(",");
            for (int i = 0; i < keyValuePairs.length; i++) {
                String[] keyValue = keyValuePairs[i].split("=");
                // A pair with no value after "=" is skipped, so that category starts unpicked.
                if (keyValue.length > 1) {
                    String key = keyValuePairs[i].split("=")[0].trim();
                    String value = keyValuePairs[i].split("=")[1].trim();
                    chosenMap.put(key, value);
                }
            }

            if (serviceProjects != null && serviceProjects.size() > 0) {
                for (int i = 0; i < serviceProjects.size(); i++) {
                    ServiceProjectBean serviceProject = serviceProjects.get(i);
                    if (chosenMap.containsKey(serviceProject.getCname())) {
                        int rowCount = displayItems.size();
                        for (int j = 0; j < serviceProject.getPlist().size(); j++) {
                            String appAlias = serviceProject.getPlist().get(j).getAppAlias();
                            String aIds = serviceProject.getPlist().get(j).getId();
                            // One row is added for the first project whose alias matches the saved
                            // one for this category.
                            if (appAlias.equals(chosenMap.get(serviceProject.getCname()))) {
                                displayItems.add(serviceProject.getCname() + "-" +
                                        serviceProject.getCid() + "-" + appAlias + "-" + aIds);
                                chosenAliases.add(appAlias);
                                chosenIds.add(aIds + ":" + serviceProject.getCid());
                                break;
                            }
                        }
                        if (displayItems.size() == rowCount) {
                            displayItems.add(serviceProject.getCname() + "-" + serviceProject.getCid());
                        }
                    } else {
                        displayItems.add(serviceProject.getCname() + "-" + serviceProject.getCid());
                    }
                    // The project map is filled for every category, whether or not it had a saved
                    // pick.
                    ArrayList<ServiceProjectBean.PlistBean> list = serviceProject.getPlist();
                    projects.put(serviceProject.getCname(), list);
                }
            }
        } else {
            if (serviceProjects != null && serviceProjects.size() > 0) {
                for (int i = 0; i < serviceProjects.size(); i++) {
                    ServiceProjectBean serviceProject = serviceProjects.get(i);
                    displayItems.add(serviceProject.getCname() + "-" + serviceProject.getCid());
                    ArrayList<ServiceProjectBean.PlistBean> list = serviceProject.getPlist();
                    projects.put(serviceProject.getCname(), list);
                }
            }
        }
        serviceTypeAdapter = new ServiceTypeAdapter(this, displayItems);
        serviceListView.setAdapter(serviceTypeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_ok: {
                // The launching intent is reused as the result, so its original extras travel back
                // along with "chooseService".
                final Intent intent = getIntent();
                StringBuilder msg = new StringBuilder();
                for (Map.Entry<String, String> entry : chosenMap.entrySet()) {
                    msg.append(entry.getValue()).append(",");
                }

                // Example: chosenMap {Hair=Cut} with chosenIds [12:3] gives "Cut,-[12:3]". The
                // alias order follows HashMap iteration.
                intent.putExtra("chooseService", msg.toString() + "-" + chosenIds.toString());

                setResult(RESULT_OK, intent);
                // The result is always set, but the cache is written only when something is
                // chosen. With nothing chosen, the earlier cached value stays.
                if (msg.length() > 0 || chosenIds.size() > 0) {
                    CacheUtil.put("choosedServiceProjerct", chosenMap.toString() + "#" + chosenIds.toString());
                }
                finish();
                break;
            }
            case R.id.lv_reserve_service_project_ok:
                if (typePopup != null && typePopup.isShowing()) {
                    // The popup closes before any commit or clear, and both paths then refresh the
                    // category list.
                    typePopup.dismiss();
                }
                // With no pending pick, the open category's ids and map entry are dropped and its
                // row goes back to "cname-cid".
                if (TextUtils.isEmpty(selectedProjectName) || TextUtils.isEmpty(selectedTypeId)) {
                    for (int i = 0; i < displayItems.size(); i++) {
                        // Matches the row of the selected category.
                        if (i == selectedPosition) {
                            // Drops the "typeId:cid" entries added in the confirm branch below.
                            removeCategoryIds(String.valueOf(serviceProjects.get(selectedPosition).getCid()));
                            chosenMap.remove(serviceProjects.get(selectedPosition).getCname());
                            displayItems.set(i, serviceProjects.get(selectedPosition).getCname()
                                    + "-" + serviceProjects.get(selectedPosition).getCid());
                        }
                    }
                    serviceTypeAdapter.refresh(displayItems);
                    return;
                }
                ServiceProjectBean serviceProjectBean = serviceProjects.get(selectedPosition);
                // Example: category Hair with cid 3 and project Cut with id 12 makes the row
                // "Hair-3-Cut-12" and leaves one id entry, "12:3".
                displayItems.set(selectedPosition, serviceProjectBean.getCname() + "-" +
                        serviceProjectBean.getCid() + "-" +
                        selectedProjectName + "-" + selectedTypeId);
                // Older ids for this category are removed first, so each category keeps at most
                // one id.
                removeCategoryIds(String.valueOf(serviceProjectBean.getCid()));
                chosenIds.add(selectedTypeId + ":" + serviceProjectBean.getCid());
                chosenMap.put(serviceProjectBean.getCname(), selectedProjectName);
                serviceTypeAdapter.refresh(displayItems);
                break;
            case R.id.rl_reserve_service_project_other:
                typePopup.dismiss();
                break;
        }
    }

    /**
     * Walks backwards so that removing by index skips no element. The leading colon makes cid "3"
     * remove "12:3" but not "12:13".
     */
    private void removeCategoryIds(String cid) {
        for (int i = chosenIds.size() - 1; i >= 0; i--) {
            if (chosenIds.get(i).endsWith(":" + cid)) {
                chosenIds.remove(i);
            }
        }
    }
}

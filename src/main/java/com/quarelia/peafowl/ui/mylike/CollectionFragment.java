package com.quarelia.peafowl.ui.mylike;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.discover.fragment.BeautyFragment;
import com.quarelia.peafowl.ui.works.fragment.WorksFragment;

/**
 * 我的收藏的一页：tag "work" 收藏的作品，"show" 收藏的展示
 */
public class CollectionFragment extends Fragment {

	/**
	 * The tag travels in the arguments Bundle, so it is still there when the fragment is
	 * re-created.
	 */
	public static CollectionFragment newInstance(String tag) {
		CollectionFragment fragment = new CollectionFragment();
		Bundle args = new Bundle();
		args.putString("tag", tag);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.usercenter_mycolle_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is added once; a re-created fragment finds it restored by the child manager.
		if (savedInstanceState == null) {
			Fragment list;
			if ("work".equals(getArguments().getString("tag"))) {
				list = new WorksFragment();
			} else {
				list = new BeautyFragment();
			}
			Bundle bd = new Bundle();
			bd.putString("type", "my_like");
			list.setArguments(bd);
			getChildFragmentManager().beginTransaction().add(R.id.mycolle_fragment_contain, list).commitAllowingStateLoss();
		}
	}
}

/*
 * Shows a ListView backed by a CollectionAllListAdapter. The adapter is built in onCreate, before
 * any view exists, and attached in init once createViewAdded has inflated the layout; no data is
 * handed to the adapter here.
 */
package com.dalbero.lovetiles.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.adapter.CollectionAllListAdapter;

/**
 * @ClassName: MainCollectionFragment
 * @Description: 我的收藏界面
 */
public class MainCollectionFragment extends BaseFragment {

	private ListView listView;
	private CollectionAllListAdapter collectionAdapter;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		collectionAdapter = new CollectionAllListAdapter(getActivity());
	}

	@Override
	public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_first, null);
		return view;
	}

	@Override
	public void init() {
		// Reads from the view saved by createViewAdded, so init must run after that call.
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(collectionAdapter);
		showListener();
	}

	private void showListener() {

	}

}

/*
 * Shows help-center questions that are handed in through setQuestionList; this fragment loads
 * nothing itself. Tapping a row passes the item's id and the host activity to
 * CommonHttpPost.doHelpCenterDetail.
 */
package com.drarerix.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarerix.android.R;
import com.drarerix.android.adapter.HelpQuestionAdapter;
import com.drarerix.android.model.HelpCenterInfo;
import com.drarerix.android.uitils.CommonHttpPost;

import java.util.List;

public class HelpQuestionFragment extends Fragment {
	private ListView mListView;
	List<HelpCenterInfo> questions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help_question, container, false);
		initContentVeiw(view);
		return view;

	}

	private void initContentVeiw(View view) {
		mListView = (ListView) view.findViewById(R.id.listview_help_question);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HelpCenterInfo help = (HelpCenterInfo) arg0
						.getItemAtPosition(arg2);
				// The detail request uses the tapped item's id and the current host activity.
				CommonHttpPost.doHelpCenterDetail(getActivity(),help.getId());
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Must run after onCreateView has set mListView; each call replaces the adapter with a new one
	 * over the given list.
	 */
	public void setQuestionList(List<HelpCenterInfo> question) {
		this.questions = question;
		showListView();
	}

	public void showListView() {
		HelpQuestionAdapter adapter = new HelpQuestionAdapter(getActivity(),questions);
		mListView.setAdapter(adapter);
	}
}

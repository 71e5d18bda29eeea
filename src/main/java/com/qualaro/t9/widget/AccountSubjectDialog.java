/*
 * Shows a searchable list of account subjects in a dialog and reports the tapped one to a
 * listener. setSubjects stores the list and redraws it. Each later edit of the search box runs
 * afterTextChanged, which filters the stored subjects by substring of their toString and installs
 * a fresh adapter. Tapping a row passes the subject to the SubjectSelectListener, if one is set,
 * and then closes the dialog.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.base.ItemClickListener;
import com.qualaro.t9.model.AccountSubject;

import java.util.ArrayList;
import java.util.List;

public class AccountSubjectDialog extends Dialog implements
		TextWatcher {

	private SubjectSelectListener listener;


	private EditText tbSearch;
	private RecyclerView gvList;

	/**
	 * Starts empty, so typing before setSubjects shows an empty list. If setSubjects stores null,
	 * afterTextChanged returns early and leaves the current rows on screen.
	 */
	private List<AccountSubject> subjects = new ArrayList<>();
	private Context context;
	/**
	 * One layout manager is reused by every adapter that afterTextChanged builds.
	 */
	private LinearLayoutManager fluentLinearLayou;


	public AccountSubjectDialog(Context context) {
		this(context, R.style.DateDialog);
	}


	public AccountSubjectDialog(final Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.layout_choice_account_subject_dialog);

		initViews();
	}

	private void initViews() {

		gvList = findViewById(R.id.rvList);
		tbSearch = findViewById(R.id.tbSearch);

		fluentLinearLayou = new LinearLayoutManager(context);

		// The dialog itself is the watcher, so every edit of the box reaches afterTextChanged.
		tbSearch.addTextChangedListener(this);
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (subjects == null) {
			return;
		}
		List<AccountSubject> vs = new ArrayList<>();
		// setSubjects calls this with null, so it lands here and shows every non-null subject.
		if (TextUtils.isEmpty(s)) {
			for (AccountSubject sj :
					subjects) {
				if (sj != null)
					vs.add(sj);
			}
		} else {
			String key = s.toString();

			for (AccountSubject sj :
					subjects) {
				// Nulls are skipped in both branches; here the match below also calls
				// toString on each entry.
				if (sj == null)
					continue;
				// Case-sensitive match anywhere in the string: with key "01", a subject whose
				// toString contains "1001" is kept.
				if (sj.toString().indexOf(key) != -1) {
					vs.add(sj);
				}
			}
		}

		// A new adapter is built on each call instead of updating the old one. The remark line
		// (text2) is hidden and cleared when getCnameremark is empty, so a recycled row never
		// shows another subject's remark.
		final CommonRecyclerAdapter<AccountSubject> adapter = new CommonRecyclerAdapter<AccountSubject>(context, R.layout.layout_account_subject_list_item, vs) {
			@Override
			public void convert(CommonViewHolder holder, AccountSubject item, int position) {
				if(TextUtils.isEmpty(item.getCnameremark())){
					holder.setVisible(android.R.id.text2, false);
					holder.setText(android.R.id.text2, "");
				}else {
					holder.setVisible(android.R.id.text2, true);
					holder.setText(android.R.id.text2, item.getCnameremark());
				}
				holder.setText(android.R.id.text1, item.getCnname());
			}
		};
		gvList.setLayoutManager(fluentLinearLayou);
		gvList.setAdapter(adapter);
		adapter.setItemClickListener(new ItemClickListener<AccountSubject>() {
			@Override
			public void onItemClick(ViewGroup parent, View view, final AccountSubject item, int postion) {
				if (listener != null) {
					listener.onSubjectSelected(item);
				}
				// The dialog closes after every tap, even when no listener is set.
				dismiss();
			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, AccountSubject item, int postion) {
				return false;
			}
		});
	}

	public void setSubjects(List<AccountSubject> subjects) {
		this.subjects = subjects;
		// The search box text is ignored here, so any typed text stays in the box while the full
		// list is shown until the next edit.
		afterTextChanged(null);
	}

	public void setListener(SubjectSelectListener listener) {
		this.listener = listener;
	}


	public interface SubjectSelectListener {
		void onSubjectSelected(AccountSubject item);
	}

}

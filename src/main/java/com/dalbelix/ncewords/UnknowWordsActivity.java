/*
 * Shows the notebook's unknown words as an expandable list of groups, backed by one
 * UnknowWordsAdapter that every action here goes through. Button clicks go to small listener
 * objects that hold this activity and call back into its methods. The delete flow, for example,
 * runs enterSelectMode, then confirmDeleteSelected, then deleteSelectedWords. A long press opens a
 * context menu to delete or view one word, or to delete a whole group. The sort mode and the
 * show-explanation flag live in the adapter while the screen is up; onPause saves them to
 * preferences and onResume restores them.
 */
package com.dalbelix.ncewords;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ncewords.dao.UserNotesStore;

public class UnknowWordsActivity extends ExpandableListActivity {
	private Button studyButton;
	private LinearLayout normalBar;
	private LinearLayout selectBar;
	private Button selectButton;
	private Button cancelButton;
	Button detailButton;
	Button sortButton;
	/**
	 * Created in onCreate and used by every handler, menu and lifecycle method below.
	 */
	UnknowWordsAdapter wordAdapter;
	
	/* 
	 * 实现生词分组显示
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.notebook);
		
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.l_words);
		
		// The adapter receives the list view itself as well as the activity, and it is installed
		// before any button or click listener is wired.
		wordAdapter = new UnknowWordsAdapter(this, this.getExpandableListView());
		setListAdapter(wordAdapter);
		
		sortButton = (Button)findViewById(R.id.sort_mode_btn);
		// The listener fields used here are assigned by field initializers, which run when the
		// activity object is constructed, so they are already set even though they are declared
		// further down.
		sortButton.setOnClickListener(sortListener);
		detailButton = (Button)findViewById(R.id.show_detail_btn);
		detailButton.setOnClickListener(detailListener);
		studyButton = (Button)findViewById(R.id.list_btn);
		studyButton.setText("开始学习");
		studyButton.setOnClickListener(studyListener);
		
		normalBar = (LinearLayout)findViewById(R.id.n_footbar);
		selectBar = (LinearLayout)findViewById(R.id.s_footbar);
		
		selectButton = (Button)this.findViewById(R.id.select_word_btn);
		selectButton.setOnClickListener(selectListener);
		
		cancelButton = (Button)this.findViewById(R.id.cancel_select_btn);
		cancelButton.setOnClickListener(cancelListener);

		
		// Taps on word rows go to childClickListener; long presses reach onCreateContextMenu
		// through the registration below.
		this.getExpandableListView().setOnChildClickListener(childClickListener);
		
	    registerForContextMenu(this.getExpandableListView());
	}

	/**
	 * Builds the long-press menu from the packed position. A word row gets item 0 (delete) and
	 * item 1 (view), titled with the word. A group row gets item 3 (delete group), titled with the
	 * group name. These ids are the cases switched on in onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		// For a group row the child index is -1; it is only used in the word-row branch.
		int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
		int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);

		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			menu.setHeaderTitle(wordAdapter.getWordAt(group, child).word);
			menu.add(0, 0, 0, "删除");
			menu.add(0, 1, 0, "查看");
		}
		if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			menu.setHeaderTitle(wordAdapter.getWordGroup(group).getName());
			menu.add(0, 3, 0, "删除组");
		}
	}

	/**
	 * Decodes the same packed position again from the menu item, so group and child identify the
	 * row that was long-pressed. For example, a long press on the third word of the first group
	 * gives group 0 and child 2, and item 0 then deletes that word by its id.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
		int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		switch (item.getItemId()) {
			case 0:// 删除单词
				// The word is fetched before deletion so its text is still available for the
				// toast.
				UnknownWord word = wordAdapter.getWordAt(group, child);
				wordAdapter.deleteWordById(word.getWordId());
				wordAdapter.notifyDataSetChanged();
				Toast.makeText(this, "已删除单词"+word.word, 1000).show();
				return true;
			case 1:// 查看详情
				UnknownWord word2 = wordAdapter.getWordAt(group, child);
				showWordDialog(word2);
				return true;
			case 2:
				return true;
			case 3:
				// The group is removed by name, which the toast reports as deleting every word in
				// it; notifyDataSetChanged then redraws the list.
				WordGroup wg = wordAdapter.getWordGroup(group);
				wordAdapter.removeGroup(wg.getName());
				wordAdapter.notifyDataSetChanged();
				Toast.makeText(this, "已删除"+wg.getName()+"组中全部单词", 1000).show();
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Builds a fresh detail dialog on each call, fills it from the word and the user's stored
	 * note, and shows it. The close button's listener holds the dialog so it can dismiss it.
	 */
	final void showWordDialog(UnknownWord word){
		Dialog dialog = new Dialog(UnknowWordsActivity.this, R.style.quick_option_dialog);
		dialog.setContentView(R.layout.word_detail);
		dialog.setCancelable(true);
		Button closeBtn = (Button)dialog.findViewById(R.id.closebtn_in_detail);
		closeBtn.setOnClickListener(new UnknowWordsDialogDismissListener(this, dialog));
		// The notes store is opened and closed around a single lookup, so nothing stays open while
		// the dialog is up.
		UserNotesStore dao = new UserNotesStore(UnknowWordsActivity.this);
		String notes = dao.getNotes(word.word);
		dao.close();
		LinearLayout notesContainer = (LinearLayout)dialog.findViewById(R.id.my_note_container);
		// The note block is shown only when the stored note is non-null and non-empty; its text is
		// set either way.
		if(notes != null && !notes.equalsIgnoreCase(""))
			notesContainer.setVisibility(View.VISIBLE);
		else
			notesContainer.setVisibility(View.GONE);
		TextView notesView = (TextView)dialog.findViewById(R.id.my_notes);
		notesView.setText(notes);
		TextView wordText = (TextView)dialog.findViewById(R.id.textView1);
		TextView phoneticText = (TextView)dialog.findViewById(R.id.textView2);
		// The phonetic typeface is loaded from the app's assets on every call to this method.
		phoneticText.setTypeface(Typeface.createFromAsset(getAssets(), "font/segoeui.ttf"));
		wordText.setText(word.word);
		phoneticText.setText(word.phonetic);
		
		TextView explainText = (TextView)dialog.findViewById(R.id.explain);
		TextView exampleText = (TextView)dialog.findViewById(R.id.example);
		
		TextView phraseText = (TextView)dialog.findViewById(R.id.phrases);
		TextView relatedText = (TextView)dialog.findViewById(R.id.relwords);
		TextView rootText = (TextView)dialog.findViewById(R.id.root);
		TextView analyseText = (TextView)dialog.findViewById(R.id.analyse);
		TextView closeText = (TextView)dialog.findViewById(R.id.close);
		TextView farText = (TextView)dialog.findViewById(R.id.far);
		
		// the explain and example titles look up the phrases title as well
		TextView exTitle = (TextView)dialog.findViewById(R.id.title_phrases);
		TextView excTitle = (TextView)dialog.findViewById(R.id.title_phrases);
		TextView pTitle = (TextView)dialog.findViewById(R.id.title_phrases);
		TextView relTitle = (TextView)dialog.findViewById(R.id.title_relwords);
		TextView rTitle = (TextView)dialog.findViewById(R.id.title_root);
		TextView aTitle = (TextView)dialog.findViewById(R.id.title_analyse);
		TextView cTitle = (TextView)dialog.findViewById(R.id.title_close);
		TextView fTitle = (TextView)dialog.findViewById(R.id.title_far);
		
		// All texts are set first; the checks below then hide each title and text pair whose field
		// is null or empty.
		explainText.setText(word.explain);
		exampleText.setText(word.example);
		phraseText.setText(word.wordGroup);
		relatedText.setText(word.relatedWords);
		rootText.setText(word.root);
		analyseText.setText(word.analyze);
		closeText.setText(word.synonyms);
		farText.setText(word.antonym);

		// Example: a word with an explanation but a null example keeps its explanation text
		// visible and sets the example text to GONE, so no blank section remains.
		if(word.explain == null || word.explain.equalsIgnoreCase("")){
			exTitle.setVisibility(View.GONE);
			explainText.setVisibility(View.GONE);
		}else{
			exTitle.setVisibility(View.VISIBLE);
			explainText.setVisibility(View.VISIBLE);
		}
		if(word.example == null || word.example.equalsIgnoreCase("")){
			excTitle.setVisibility(View.GONE);
			exampleText.setVisibility(View.GONE);
		}else{
			excTitle.setVisibility(View.VISIBLE);
			exampleText.setVisibility(View.VISIBLE);
		}
		if(word.wordGroup == null || word.wordGroup.equalsIgnoreCase("")){
			pTitle.setVisibility(View.GONE);
			phraseText.setVisibility(View.GONE);
		}else{
			pTitle.setVisibility(View.VISIBLE);
			phraseText.setVisibility(View.VISIBLE);
		}
		if(word.relatedWords == null || word.relatedWords.equalsIgnoreCase("")){
			relTitle.setVisibility(View.GONE);
			relatedText.setVisibility(View.GONE);
		}else{
			relTitle.setVisibility(View.VISIBLE);
			relatedText.setVisibility(View.VISIBLE);
		}
		if(word.root == null || word.root.equalsIgnoreCase("")){
			rTitle.setVisibility(View.GONE);
			rootText.setVisibility(View.GONE);
		}else{
			rTitle.setVisibility(View.VISIBLE);
			rootText.setVisibility(View.VISIBLE);
		}
		if(word.analyze == null || word.analyze.equalsIgnoreCase("")){
			aTitle.setVisibility(View.GONE);
			analyseText.setVisibility(View.GONE);
		}else{
			aTitle.setVisibility(View.VISIBLE);
			analyseText.setVisibility(View.VISIBLE);
		}
		if(word.synonyms == null || word.synonyms.equalsIgnoreCase("")){
			cTitle.setVisibility(View.GONE);
			closeText.setVisibility(View.GONE);
		}else{
			cTitle.setVisibility(View.VISIBLE);
			closeText.setVisibility(View.VISIBLE);
		}
		if(word.antonym == null || word.antonym.equalsIgnoreCase("")){
			fTitle.setVisibility(View.GONE);
			farText.setVisibility(View.GONE);
		}else{
			fTitle.setVisibility(View.VISIBLE);
			farText.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.notebook, menu);
		return true;
	}
	
	/**
	 * Both menu entries start flows that change the adapter; the method returns true for any item,
	 * including ids not in the switch.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
		case R.id.check_delete:
			// This only switches to select mode; the actual delete waits for the select button and
			// a confirmation.
			enterSelectMode();
			break;
		case R.id.clear_all_word:
			confirmClearAll();
			break;
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// The adapter's database is closed before the activity's own teardown.
		wordAdapter.closeDatabase();
		super.onDestroy();
	}
	
    /**
     * Serves as both the log tag and the name of the preferences file that onPause and onResume
     * share.
     */
    private final String logTag = "UnknowWordsActivity";
   
	View.OnClickListener sortListener = new SortToggleListener(this); 
	
	View.OnClickListener studyListener = new StartStudyListener(this);
	
	View.OnClickListener selectListener = new DeleteSelectedListener(this);
	
	View.OnClickListener cancelListener = new CancelSelectListener(this);
	
	View.OnClickListener detailListener = new ToggleExplainListener(this);
	
	ExpandableListView.OnChildClickListener childClickListener = new WordChildClickListener(this);
	
	/**
	 * Opens ModeSelectActivity to study the notebook, but only when the adapter has at least one
	 * group; with zero groups it shows a toast and returns.
	 */
	final void startModeSelect(){
		if(wordAdapter.getGroupCount() <= 0){
			Toast.makeText(this, "当前没有生词，请打开词库学习添加", 1000).show();
			return;
		}
		Intent intent = new Intent(this, ModeSelectActivity.class);
		intent.putExtra("sourcetype", 1);
		intent.putExtra("dbname", "");
		Log.e(logTag, intent.toString());
		startActivity(intent);
	}

	/**
	 * Asks before deleting the checked words; the positive button hands off to
	 * DeleteSelectedConfirmListener, which holds this activity.
	 */
	public void confirmDeleteSelected(){
		new AlertDialog.Builder(this)
				.setTitle("提示").setMessage("是否删除所有选择的单词?").setPositiveButton("确定", new DeleteSelectedConfirmListener(this))
				.setNegativeButton("取消", new UnknowWordsAlertDismissListener(this)).show();
	}
	
	/**
	 * Uses the same prompt pattern for emptying the whole notebook, with ClearConfirmListener on
	 * the positive button.
	 */
	public void confirmClearAll(){
		new AlertDialog.Builder(this)
				.setTitle("提示").setMessage("是否清空生词本?").setPositiveButton("确定", new ClearConfirmListener(this))
				.setNegativeButton("取消", new UnknowWordsAlertCancelListener(this)).show();
	}
	
	/**
	 * Empties the adapter's words and redraws the list; the footer bars and delete mode are left
	 * as they are.
	 */
	public void clearAllWords(){
		wordAdapter.deleteAllWords();
		wordAdapter.notifyDataSetChanged();
		Toast.makeText(this, "已清除所有单词", 1000).show();
	}
	
	/**
	 * Deletes the checked words, then restores the normal footer and turns delete mode off before
	 * a single redraw, so the list reappears in normal mode.
	 */
	public void deleteSelectedWords(){
		wordAdapter.deleteCheckedWords();
		normalBar.setVisibility(View.VISIBLE);
		selectBar.setVisibility(View.GONE);
		wordAdapter.setDeleteMode(false);
		wordAdapter.notifyDataSetChanged();
		Toast.makeText(this, "已删除选择的单词", 1000).show();
	}
	
	/**
	 * Leaves select mode without deleting: every check mark is cleared first, so the next select
	 * mode starts with nothing checked.
	 */
	public void cancelSelectMode(){
		wordAdapter.uncheckAll();
		normalBar.setVisibility(View.VISIBLE);
		selectBar.setVisibility(View.GONE);
		wordAdapter.setDeleteMode(false);
		wordAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Swaps the normal footer for the select footer and puts the adapter in delete mode;
	 * deleteSelectedWords and cancelSelectMode undo both.
	 */
	public void enterSelectMode(){
		normalBar.setVisibility(View.GONE);
		selectBar.setVisibility(View.VISIBLE);
		wordAdapter.setDeleteMode(true);
		wordAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Saves the sort mode and the show-explanation flag to private preferences named by logTag, so
	 * the next onResume can restore them. commit writes synchronously before the analytics pause
	 * call.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences settings = getSharedPreferences(logTag, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("sortmode", wordAdapter.getSortMode());
			editor.putBoolean("showdetail", wordAdapter.isShowExplain());
			editor.commit();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * Restores the saved state into the button labels and the adapter, then redraws. With no saved
	 * preferences the defaults apply: sort mode 1, so the sort button reads alphabetical order,
	 * and show detail true, so the detail button reads hide explanation.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
			SharedPreferences settings = getSharedPreferences(logTag, 0);
			
			int sortMode = settings.getInt("sortmode", 1);
			boolean showDetail = settings.getBoolean("showdetail", true);
			if(showDetail){
				detailButton.setText("隐藏释义");
			}else{
				detailButton.setText("显示释义");
			}
			// Only 0 gives the time-order label; any other stored value gives the alphabetical
			// label.
			if(sortMode == 0)
				 sortButton.setText("时间顺序");
			else
				sortButton.setText("字母顺序");
			
			wordAdapter.setSortMode(sortMode);
			wordAdapter.setShowExplain(showDetail);
			// Delete mode is reset on every resume, whatever state the screen was left in.
			wordAdapter.setDeleteMode(false);
			wordAdapter.notifyDataSetChanged();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
}

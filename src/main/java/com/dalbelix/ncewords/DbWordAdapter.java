/*
 * Backs the browse list with words read on demand from one of three sources, chosen by mode when
 * the adapter is built. Every getView and getItem call seeks the reader to the row's position and
 * loads that word fresh, also checking whether it is in the notebook. The notebook store and the
 * note store are reached by the row listeners, which call back into toggleWord, speak and
 * editNote. The dialogs for confirming removal and editing notes are built here and closed by
 * small listener classes. release frees the audio player and the three stores once the adapter is
 * no longer needed.
 */
package com.dalbelix.ncewords;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ncewords.dao.CursorWordDataProvider;
import com.dalbelix.ncewords.dao.ReviewWordsProvider;
import com.dalbelix.ncewords.dao.UnknownWordsProvider;
import com.dalbelix.ncewords.dao.UserNotesStore;
import com.dalbelix.ncewords.dao.WordData;
import com.dalbelix.ncewords.dao.WordDataService;
import com.dalbelix.ncewords.model.WordAudioPlayer;

public class DbWordAdapter extends BaseAdapter {
	
	/**
	 * Sets the fields before calling initStores, because initStores reads mode and unitName to
	 * choose and open the word source.
	 */
	public DbWordAdapter(Context context, int bookId, int mode, String unit, int startIndex){
		this.mode = mode;
		this.unitName = unit;
		this.startIndex = startIndex;
		this.bookId = bookId;
		
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		// Replaces the default of 20 with the count stored in the settings.
		pageSize = SettingActivity.getWordsPerCourse(this.context);
		
		initStores();
	}
	
	private WordAudioPlayer speaker;
	
	/**
	 * Picks the word source in initStores: 0 for the cursor provider, 1 for the notebook provider,
	 * 2 for the review provider.
	 */
	int mode;
	String unitName = null;
	private int bookId;
	private int startIndex = 0;
	int position = 0;
	/**
	 * Read on every bind: false hides the explanation panel and shows the reveal button, true does
	 * the reverse.
	 */
	private boolean showExplanation = false;
	Context context;
	
	int pageSize = 20;
	private WordDataService wordReader;
	
	private LayoutInflater inflater;
	
	/**
	 * A separate notebook store from wordReader, even in mode 1, used for lookups, inserts and
	 * deletes by the row listeners.
	 */
	UnknownWordsProvider notebook;
	
	UserNotesStore noteDao;
	
	
	/**
	 * Seeks the reader to pos and takes its current word, then sets inNotebook by looking the text
	 * up in the notebook. If the reader throws RemoteException, the empty WordData created first
	 * is returned instead.
	 */
	private WordData loadWord(int pos){
		
		WordData word = new WordData();
		try {
			wordReader.moveToPosition(pos);
			word = wordReader.getCurrent();
			word.inNotebook = isInNotebook(word.word);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return word;
	}
	

	/**
	 * When no audio exists for the word and the app is not the purchased version, a toast says so.
	 * Playback is still requested either way.
	 */
	void speak(String word) {
		if(speaker.isAudioMissing(word) && !AppConfig.CURRENT_VERSION_IS_PURCHASED)
			Toast.makeText(DbWordAdapter.this.context, "\u8bed\u97f3\u6570\u636e\u4e0d\u5b58\u5728,\u8bf7\u4e0b\u8f7d\u771f\u4eba\u8bed\u97f3\u5305\u6216\u5728\u8bbe\u7f6e\u754c\u9762\u5b89\u88c5TTS\u673a\u5668\u5408\u6210\u8bed\u97f3\u5305", 2000).show();
		speaker.requestPlay(word);
	}
	
	/**
	 * Reloads the stored note into tv and hides the whole note area when the note is null or
	 * empty; for example, saving blank text hides it.
	 */
	final void bindNote(String word, LinearLayout ll, TextView tv){
		String note = noteDao.getNotes(word);
		tv.setText(note);
		if(note==null || note.equalsIgnoreCase(""))
			ll.setVisibility(View.GONE);
		else
			ll.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Opens the chosen source on the unit and rewinds it to its start. The audio player, notebook
	 * store and note store are created after it.
	 */
	private void initStores(){
		switch(this.mode){
		case 0:
			wordReader = new CursorWordDataProvider(context);
			break;
		case 1:
			wordReader = new UnknownWordsProvider(context);
			break;
		case 2:
			wordReader = new ReviewWordsProvider(context);
			break;
			default:
		}
	
		try {
			wordReader.openBook(unitName);
			wordReader.moveToPosition(0);
			position = startIndex;
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		
		speaker = new WordAudioPlayer(context);
		notebook = new UnknownWordsProvider(context);
		noteDao = new UserNotesStore(context);
	}
	
	/**
	 * 把单词加入生词本; 已在生词本中时询问是否删除
	 */
	final void toggleWord(WordData word, Button button){
		// A word already in the notebook is not removed at once: the confirmation dialog's
		// positive button does the delete and resets the flag.
		if(word.inNotebook){
			confirmRemove(word, button);
		}else{
			notebook.insertWord(word);
			Toast.makeText(context, word.word+ "\u5df2\u52a0\u5165\u751f\u8bcd\u672c", 1000).show();
			
			// Setting the flag means the next click on this button asks for removal instead of
			// inserting again.
			word.inNotebook = true;
			
			// background marking a word that is in the notebook
			button.setBackgroundResource(R.drawable.selector_button_remove);
		}
	
	}
	
	/**
	 * Opens a full-height dialog prefilled with the word's current note. Save writes the text and
	 * rebinds the given row views through bindNote; cancel only closes. ll and tv belong to the
	 * row that was clicked.
	 */
	final void editNote(String word, LinearLayout ll, TextView tv){
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_wordnotes);
        dialog.setCancelable(true);

        final EditText editNote = (EditText)dialog.findViewById(R.id.note_content);
        editNote.setText(noteDao.getNotes(word));

        final Button btnConfirm = (Button)dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new NoteSaveClickListener(this, editNote, word, ll, tv,
				dialog));
        final Button btnCancelNoteEdit = (Button)dialog.findViewById(R.id.btn_cancel_note_edit);
        btnCancelNoteEdit.setOnClickListener(new NoteDialogCancelListener(this, 
				dialog));
        
        dialog.show();
	}
	
	/**
	 * A null or empty word counts as not saved without querying the notebook.
	 */
	private boolean isInNotebook(String word){
		if(word==null || word.equals(""))
			return false;
		return notebook.containsWord(word);
	}
	
	/**
	 * Release some Resources used in the adapter
	 */
	public void release(){
			// If wordReader.close throws, the notebook and note stores are not closed, because
			// their close calls are in the same try block.
			speaker.release();
		
		try {
			wordReader.close();
			notebook.close();
			noteDao.close();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * confirmation of removing a word from notebook
	 */
	public void confirmRemove(final WordData word, final Button button){
		// The positive button deletes the word and resets the button through
		// ConfirmDeleteListener; the negative one only dismisses.
		new AlertDialog.Builder(context).setTitle("\u63d0\u793a").setMessage("\u786e\u5b9a\u4ece\u751f\u8bcd\u672c\u5220\u9664" + word.word + "?").setPositiveButton("\u786e\u5b9a", new ConfirmDeleteListener(this, 
				word, button)).setNegativeButton("\u53d6\u6d88", new CancelRemoveListener(this)).show();
	}
	
	
	@Override
	public int getCount() {
		int count = 0;
		try {
			count = wordReader.getCount();
		} catch (RemoteException e) {
			 
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int pos) {
		// Loads a new WordData from the reader on each call, so separate calls for one position
		// return separate objects.
		return loadWord(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		WordViewHolder holder;
		
		// Rows are inflated and looked up only once; recycled views reuse the holder stored in
		// their tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.browsemode_item, null);
			holder = new WordViewHolder();
			
			holder.wordView = (TextView)convertView.findViewById(R.id.word_text);
			holder.phoneticView = (TextView)convertView.findViewById(R.id.phonetic_text);
			// Loads the phonetic font from assets for every newly inflated row, but not for
			// recycled ones.
			Typeface phoneticFont = Typeface.createFromAsset(context.getAssets(), "font/segoeui.ttf");
			holder.phoneticView.setTypeface(phoneticFont);
			
			holder.translationView = (TextView)convertView.findViewById(R.id.pos_text);
			holder.exampleView = (TextView)convertView.findViewById(R.id.explanation_text);
			holder.revealButton = (Button)convertView.findViewById(R.id.btn_reveal);
			holder.speakButton = (Button)convertView.findViewById(R.id.btn_speak);
			holder.addButton = (Button)convertView.findViewById(R.id.add);
			holder.explanationPanel = convertView.findViewById(R.id.word_example_panel);
			holder.editButton = (Button)convertView.findViewById(R.id.btn_edit_example);
			holder.noteView = (TextView)convertView.findViewById(R.id.notes_text);
			holder.noteLayout = (LinearLayout)convertView.findViewById(R.id.note_area);
			
			convertView.setTag(holder);
		}else{
			holder = (WordViewHolder)convertView.getTag();
		}
		
		// Re-reads the word from the reader for this position, since this adapter keeps no list of
		// words.
		final WordData word = loadWord(pos);
		
	//Bind Note
		String note = noteDao.getNotes(word.word);
		holder.noteView.setText(note);
		if(note==null || note.equalsIgnoreCase(""))
			holder.noteLayout.setVisibility(View.GONE);
		else
			holder.noteLayout.setVisibility(View.VISIBLE);
		
		
		holder.wordView.setText(word.word);
		holder.phoneticView.setText(word.phonetic);
		holder.translationView.setText(word.explain);
		holder.exampleView.setText(word.example);
		
		// background shows whether the word is in the notebook
		if(word.inNotebook)
			holder.addButton.setBackgroundResource(R.drawable.selector_button_remove);
		else
			holder.addButton.setBackgroundResource(R.drawable.selector_button_add);
		
		// The global flag resets each row, so a panel opened by one row's reveal button closes
		// again when that row is rebound.
		if(!showExplanation){
			holder.explanationPanel.setVisibility(View.GONE);
			holder.revealButton.setVisibility(View.VISIBLE);
		}else{
			holder.explanationPanel.setVisibility(View.VISIBLE);
			holder.revealButton.setVisibility(View.INVISIBLE);
		}
		
		/**
		 * 按钮：
		 * >>显示例句
		 * >>发音
		 * >>添加到生词本
		 * >>添加笔记
		 */
		holder.revealButton.setOnClickListener(new ExpandClickListener(this, 
				holder.explanationPanel));
		// The listeners are rebuilt on every bind so that a recycled row acts on its current word,
		// not on the one it showed before.
		holder.speakButton.setOnClickListener(new SpeakClickListener(this, 
				word));
		holder.addButton.setOnClickListener(new AddWordClickListener(this, 
				word));
		
		// The note listeners get this row's layout and text view so that a saved note refreshes
		// this row in place.
		final LinearLayout noteLayout = holder.noteLayout;
		final TextView noteView = holder.noteView;
		holder.editButton.setOnClickListener(new NoteEditClickListener(this, 
				word, noteLayout, noteView));
		holder.noteLayout.setOnClickListener(new NoteLayoutClickListener(this, 
				word, noteLayout, noteView));
		
		return convertView;
	}

}

/*
 * Backs the browse list with one page of words held in memory instead of reading them per row.
 * loadWords fills the page with up to pageSize words from the reader's current position and moves
 * position past them; previousPage rewinds the reader and reloads. getView binds rows from that
 * list with the same layout and actions as DbWordAdapter, through its own listener classes, which
 * reach the notebook and note stores. Whether explanations show is a flag read on every bind, so
 * changing it needs notifyDataSetChanged.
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

import java.util.ArrayList;

public class ListWordAdapter extends BaseAdapter {

    private WordAudioPlayer speaker;

    int mode;
    String unitName = null;
    private int bookId;
    private int startIndex = 0;
    /**
     * Index in the reader just past the last word loaded; previousPage uses it to find the earlier
     * page.
     */
    int position = 0;
    private boolean showExplanation = false;
    Context context;
    /**
     * Raw list holding the WordData of the current page only; getView and getItem cast its entries
     * back.
     */
    private ArrayList words = new ArrayList();
    /**
     * Size of one page; the constructor replaces the 20 with the settings value.
     */
    int pageSize = 20;
    private WordDataService wordReader;
    private LayoutInflater inflater;

    UnknownWordsProvider notebook;

    UserNotesStore noteDao;

    /**
     * Fields are set first because initStores reads mode, unitName and startIndex.
     */
    public ListWordAdapter(Context context, int bookId, int mode, String unit, int startIndex) {
        this.mode = mode;
        this.unitName = unit;
        this.startIndex = startIndex;
        this.bookId = bookId;
        this.context = context;
        inflater = LayoutInflater.from(context);
        pageSize = SettingActivity.getWordsPerCourse(this.context);
        initStores();
    }

    void speak(String word) {
        // Shows a toast when the word's audio is missing and the app is not the purchased version,
        // then requests playback anyway.
        if(speaker.isAudioMissing(word) && !AppConfig.CURRENT_VERSION_IS_PURCHASED)
            Toast.makeText(context, "\u8bed\u97f3\u6570\u636e\u4e0d\u5b58\u5728,\u8bf7\u4e0b\u8f7d\u771f\u4eba\u8bed\u97f3\u5305\u6216\u5728\u8bbe\u7f6e\u754c\u9762\u5b89\u88c5TTS\u673a\u5668\u5408\u6210\u8bed\u97f3\u5305", 2000).show();
        speaker.requestPlay(word);
    }

    /**
     * Reloads the note into tv and hides the note area when it is null or empty.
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
     * 添加单词到生词本; 已在生词本中时询问是否删除
     */
    final void toggleWord(WordData word, Button button){
        // A saved word goes through a confirmation dialog; an unsaved one is inserted straight
        // away and its button changes to the remove look.
        if(word.inNotebook){
            confirmRemove(word, button);
        }else{
            notebook.insertWord(word);
            Toast.makeText(context, word.word+ "\u5df2\u52a0\u5165\u751f\u8bcd\u672c", 1000).show();

            word.inNotebook = true;

            // background marking a word that is in the notebook
            button.setBackgroundResource(R.drawable.selector_button_remove);
        }

    }

    /**
     * Prefilled note dialog for the clicked row; saving writes the note and refreshes ll and tv,
     * cancelling closes it.
     */
    final void editNote(String word, LinearLayout ll, TextView tv){
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_wordnotes);
        dialog.setCancelable(true);

        final EditText editNote = (EditText)dialog.findViewById(R.id.note_content);
        editNote.setText(noteDao.getNotes(word));

        final Button btnConfirm = (Button)dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new NoteSaveListener(
                this, editNote, word, ll, tv,
                dialog));
        final Button btnCancelNoteEdit = (Button)dialog.findViewById(R.id.btn_cancel_note_edit);
        btnCancelNoteEdit.setOnClickListener(new DismissDialogListener(
                this,
                dialog));

        dialog.show();
    }

    private boolean isInNotebook(String word){
        // Null or empty text is reported as not saved without a notebook query.
        if(word==null || word.equals(""))
            return false;
        return notebook.containsWord(word);
    }

    /**
     * Mode 0, 1 or 2 picks the cursor, notebook or review source as the reader.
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
            // The reader starts at startIndex and position matches it, so the first loadWords
            // begins there. For example, startIndex 40 loads words 40 onward.
            wordReader.moveToPosition(startIndex);
            position = startIndex;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        speaker = new WordAudioPlayer(context);
        notebook = new UnknownWordsProvider(context);
        noteDao = new UserNotesStore(context);
    }

    public void release(){
        // A RemoteException from wordReader.close skips closing the notebook and note stores,
        // since they share the try block.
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
        // DeleteWordConfirmListener handles the positive button and DismissDialogInterfaceListener
        // the negative one.
        new AlertDialog.Builder(context).setTitle("\u63d0\u793a")
                .setMessage("\u786e\u5b9a\u4ece\u751f\u8bcd\u672c\u5220\u9664" + word.word + "?")
                .setPositiveButton("\u786e\u5b9a",
                        new DeleteWordConfirmListener(
                                this, word, button))
                .setNegativeButton("\u53d6\u6d88",
                        new DismissDialogInterfaceListener(this))
                .show();
    }

    /**
     * Only stores the flag; the caller must call notifyDataSetChanged for the visible rows to pick
     * it up.
     */
    public void setShowExplanation(boolean flag){
        if(showExplanation != flag){
            showExplanation = flag;
        }
    }

    public boolean isShowExplanation(){return showExplanation;}

    /**
     * Lets callers see how far into the source the loaded pages reach.
     */
    public int getPosition(){return position;}

    /**
     * Reads at most pageSize words, stopping early when the reader returns null or cannot move on.
     * Once it ends, position is one past the last word read; at the last word in the reader the
     * reader itself stays on that word.
     */
    public void loadWords(){
        //clear current datasets
        words.clear();

        for(int i = 0; i < pageSize; i++){
            try {
                WordData word = wordReader.getCurrent();
                // A null word ends the page early, leaving fewer than pageSize words.
                if(word == null)
                    return;
                word.inNotebook = isInNotebook(word.word);
                words.add(word);
                // Counts only words actually added, so position stays one past the last loaded
                // word.
                position++;

                // When there is no next word the method stops here, and the reader stays on the
                // last word.
                if(!wordReader.moveToNext())
                    return;
            } catch (RemoteException e) {
                // The exception is printed and the loop goes on, and that pass still counts toward
                // pageSize.
                e.printStackTrace();
            }
        }
    }

    public void previousPage(){
        // position is one past the current page, which may be a short last page: step back to
        // its first word, then one page more
        int p = position - words.size() - pageSize;
        // words.size() has already gone into p; clearing before that line would drop the
        // correction for a short page.
        words.clear();

        // Example with pageSize 20: after pages 0–19 and 20–39, p = 40 − 20 − 20 = 0. After a
        // short page 40–44, p = 45 − 5 − 20 = 20. On the first page, p = 20 − 20 − 20 = −20, which
        // is clamped to 0.
        if(p < 0)
            p = 0;
        try {
            wordReader.moveToPosition(p);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Resetting position before loadWords makes it count up again from p.
        position = p;
        loadWords();
    }

    @Override
    public int getCount() {
        // Counts only the words on the current page, not the whole source.
        return this.words.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the stored object, so a flag changed by a listener is seen on later binds.
        return words.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        WordItemHolder holder;

        // Recycled rows reuse the holder in their tag instead of looking the views up again.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.browsemode_item, null);
            holder = new WordItemHolder();

            holder.wordText = (TextView)convertView.findViewById(R.id.word_text);
            holder.phoneticText = (TextView)convertView.findViewById(R.id.phonetic_text);
            // The font is created from assets only when a new row is inflated.
            Typeface phoneticFont = Typeface.createFromAsset(context.getAssets(), "font/segoeui.ttf");
            holder.phoneticText.setTypeface(phoneticFont);

            holder.posText = (TextView)convertView.findViewById(R.id.pos_text);
            holder.exampleText = (TextView)convertView.findViewById(R.id.explanation_text);
            holder.revealButton = (Button)convertView.findViewById(R.id.btn_reveal);
            holder.speakButton = (Button)convertView.findViewById(R.id.btn_speak);
            holder.addButton = (Button)convertView.findViewById(R.id.add);
            holder.explanationPanel = convertView.findViewById(R.id.word_example_panel);

            holder.editButton = (Button)convertView.findViewById(R.id.btn_edit_example);
            holder.noteText = (TextView)convertView.findViewById(R.id.notes_text);
            holder.noteLayout = (LinearLayout)convertView.findViewById(R.id.note_area);

            convertView.setTag(holder);
        }else{
            holder = (WordItemHolder)convertView.getTag();
        }

        // Reads from the cached page, without touching the reader.
        WordData word = (WordData)words.get(index);
        String note = noteDao.getNotes(word.word);
        holder.noteText.setText(note);
        if(note==null || note.equalsIgnoreCase(""))
            holder.noteLayout.setVisibility(View.GONE);
        else
            holder.noteLayout.setVisibility(View.VISIBLE);

        holder.wordText.setText(word.word);
        holder.phoneticText.setText(word.phonetic);
        holder.posText.setText(word.explain);
        holder.exampleText.setText(word.example);

        // background shows whether the word is in the notebook
        if(word.inNotebook)
            holder.addButton.setBackgroundResource(R.drawable.selector_button_remove);
        else
            holder.addButton.setBackgroundResource(R.drawable.selector_button_add);

        // The flag resets every row on bind, which also closes panels opened by single reveal
        // buttons.
        if(!showExplanation){
            holder.explanationPanel.setVisibility(View.GONE);
            holder.revealButton.setVisibility(View.VISIBLE);
        }else{
            holder.explanationPanel.setVisibility(View.VISIBLE);
            holder.revealButton.setVisibility(View.INVISIBLE);
        }

        // The listeners are rebuilt per bind so that recycled rows act on the word they now show.
        holder.revealButton.setOnClickListener(new ShowViewOnClickListener(this,
                holder.explanationPanel));
        holder.speakButton.setOnClickListener(new WordSpeakListener(
                this, word));
        holder.addButton.setOnClickListener(new WordButtonListener(
                this, word));

        final LinearLayout noteLayout = holder.noteLayout;
        final TextView noteText = holder.noteText;
        holder.editButton.setOnClickListener(new NoteEditListener(
                this, word, noteLayout, noteText));
        holder.noteLayout.setOnClickListener(new NoteLayoutListener(this, word, noteLayout, noteText));

        return convertView;
    }
}

/*
 * Lists the words of one book in a scrolling list and shows a detail dialog for a chosen word.
 * onCreate reads the book id, source type, database name and start position from the launching
 * intent, hands them to a DbWordAdapter, and scrolls to the start position. Item clicks go to a
 * BrowseItemClickListener built with this activity. showWordDialog fills a dialog from a WordData
 * plus any saved user notes and hides every section whose text is missing. The adapter is released
 * in onDestroy.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.UserNotesStore;
import com.dalbelix.ncewords.dao.WordData;

public class BrowseAllActivity extends ListActivity  {
	private final String tag = "BrowseAllActivity";
	/**
	 * Set in onCreate; onDestroy calls release on it, so it must be assigned before the activity
	 * is destroyed.
	 */
	DbWordAdapter adapter;
	String dbName = null;
	int sourceType,wordCount = 0,bookId = 0;

	/**
	 * Builds a new cancelable dialog on each call, so nothing carries over between words. The
	 * close button gets a BrowseDismissListener holding this activity and the dialog.
	 */
	final void showWordDialog(WordData wd)
    {
        Dialog dialog = new Dialog(this, R.style.Dialog);   
        dialog.setContentView(R.layout.word_detail_dialog);   
        dialog.setCancelable(true);
        Button closeBtn = (Button)dialog.findViewById(R.id.dialog_close_btn);
        closeBtn.setOnClickListener(new BrowseDismissListener(this,dialog));
        // The notes store is opened, read for this word and closed at once, so the dialog shows
        // the notes as they were when it opened.
        UserNotesStore unstore = new UserNotesStore(this);
        String notes = unstore.getNotes(wd.word);
        unstore.close();
        LinearLayout notesLayout = (LinearLayout)dialog.findViewById(R.id.notes_container);
        // Null and empty notes both hide the whole notes container. Comparing with
        // equalsIgnoreCase against an empty string is only an emptiness check.
        if(notes == null || notes.equalsIgnoreCase(""))
        	notesLayout.setVisibility(View.GONE);
        else
        	notesLayout.setVisibility(View.VISIBLE);   	
        ((TextView)dialog.findViewById(R.id.word_notes)).setText(notes);
        ((TextView)dialog.findViewById(R.id.word_title)).setText(wd.word);
        TextView phoneticTextView = ((TextView)dialog.findViewById(R.id.word_phonetic));
        // The phonetic line uses a typeface loaded from the app's assets, and it is created anew
        // each time a dialog opens.
        phoneticTextView.setTypeface(Typeface.createFromAsset(this.getAssets(), "font/segoeui.ttf"));        
        phoneticTextView
        	.setText(wd.phonetic); 
        TextView dtv = (TextView)dialog.findViewById(R.id.word_def_content);
        TextView etv = (TextView)dialog.findViewById(R.id.word_ety_content);
        TextView jtv = (TextView)dialog.findViewById(R.id.word_example_content);
        TextView htv = (TextView)dialog.findViewById(R.id.word_detail_3_2);
        TextView itv = (TextView)dialog.findViewById(R.id.word_detail_3_3);
        TextView ktv = (TextView)dialog.findViewById(R.id.word_detail_3_4);
        TextView ftv = (TextView)dialog.findViewById(R.id.word_detail_2_2);
        TextView gtv = (TextView)dialog.findViewById(R.id.word_detail_2_3);
        TextView dl = (TextView)dialog.findViewById(R.id.word_def_caption);
        TextView el = (TextView)dialog.findViewById(R.id.word_ety_caption);
        TextView jl = (TextView)dialog.findViewById(R.id.word_example_caption);
        TextView hl = (TextView)dialog.findViewById(R.id.word_detail_3_1);
        TextView il = (TextView)dialog.findViewById(R.id.textview_root_title);
        TextView kl = (TextView)dialog.findViewById(R.id.textview_analyze_title);
        TextView fl = (TextView)dialog.findViewById(R.id.word_detail_2_1);
        TextView gl = (TextView)dialog.findViewById(R.id.textview_antonym_title);
        dtv.setText(wd.explain);
        etv.setText(wd.example);
        jtv.setText(wd.wordGroup);
        htv.setText(wd.relatedWords);
        itv.setText(wd.root);
        ktv.setText(wd.analyze);
        ftv.setText(wd.synonyms);
        gtv.setText(wd.antonym);
        
        // Each text field has a caption view and a content view that are shown or hidden together.
        // For example, a word whose antonym is null or "" loses both the antonym title and its
        // text, so no empty heading is left behind.
        if(wd.explain == null || wd.explain.equalsIgnoreCase("")) {
        	dl.setVisibility(View.GONE);
        	dtv.setVisibility(View.GONE);
        }
        else {
        	dl.setVisibility(View.VISIBLE);
        	dtv.setVisibility(View.VISIBLE);
        }   
        if(wd.example == null || wd.example.equalsIgnoreCase("")){
        	el.setVisibility(View.GONE); 
        	etv.setVisibility(View.GONE);
        }
        else {
        	el.setVisibility(View.VISIBLE); 
        	etv.setVisibility(View.VISIBLE);
        }       	
        if(wd.wordGroup == null || wd.wordGroup.equalsIgnoreCase("")) {
        	jl.setVisibility(View.GONE);
        	jtv.setVisibility(View.GONE);
        }
        else {
        	jl.setVisibility(View.VISIBLE);
        	jtv.setVisibility(View.VISIBLE);
        }        	
        if(wd.relatedWords == null || wd.relatedWords.equalsIgnoreCase("")) {
        	hl.setVisibility(View.GONE); 
        	htv.setVisibility(View.GONE);
        }
        else {
        	hl.setVisibility(View.VISIBLE);
        	htv.setVisibility(View.VISIBLE);
        }
        if(wd.root == null || wd.root.equalsIgnoreCase("")) {
        	il.setVisibility(View.GONE);
        	itv.setVisibility(View.GONE);
        }
        else {
        	il.setVisibility(View.VISIBLE);
        	itv.setVisibility(View.VISIBLE);
        }
        if(wd.analyze == null || wd.analyze.equalsIgnoreCase("")) {
        	kl.setVisibility(View.GONE);
        	ktv.setVisibility(View.GONE);
        }
        else {
        	kl.setVisibility(View.VISIBLE);
        	ktv.setVisibility(View.VISIBLE);
        }	
        if(wd.synonyms == null || wd.synonyms.equalsIgnoreCase(""))  {
        	fl.setVisibility(View.GONE); 
        	ftv.setVisibility(View.GONE);
        }
        else {
        	fl.setVisibility(View.VISIBLE); 
        	ftv.setVisibility(View.VISIBLE);
        }
        if(wd.antonym == null || wd.antonym.equalsIgnoreCase("")) {
        	gl.setVisibility(View.GONE);
        	gtv.setVisibility(View.GONE);
        }
        else {
        	gl.setVisibility(View.VISIBLE); 
        	gtv.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }	
	
	/**
     * Called when the activity is first created.
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the hardware volume keys to the media stream while this screen is in front, so
        // they change playback volume rather than the ringer.
        getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.browse_view);
        Intent it = getIntent();
    	// Missing extras fall back to 0 for the ints and to null for dbName, so an intent without
    	// extras opens at row 0.
    	sourceType = it.getIntExtra("sourcetype", 0);
    	dbName = it.getStringExtra("dbname");
        int startPos = it.getIntExtra("bookpos", 0);
        wordCount = it.getIntExtra("wordscount", 0);
        bookId = it
			.getIntExtra("bookid", 0);
        adapter = new DbWordAdapter(this,bookId,sourceType,dbName,startPos);
        setListAdapter(adapter);
        // startPos goes both to the adapter and to setSelection, which scrolls the list to that
        // row once the adapter is attached.
        this.getListView().setSelection(startPos);
        this.getListView().setOnItemClickListener(new BrowseItemClickListener(this));   
    }
    @Override
    protected void onDestroy() {
    	// The adapter is released before super.onDestroy, while the activity it was built with is
    	// still alive.
    	adapter.release();
    	super.onDestroy();
    }
}

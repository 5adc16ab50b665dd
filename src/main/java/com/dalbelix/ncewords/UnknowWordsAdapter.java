/*
 * Backs a two-level expandable list of saved unknown words: groups are built from database cursors
 * by first letter or by add date, and each child row shows the word, an optional explanation, the
 * user's note and a delete checkbox. reloadWords picks the loader from sortMode, and the sort
 * change, delete by id, delete checked and delete all operations write through wordDao and then
 * rebuild the groups. They do not redraw; the caller must call notifyDataSetChanged, which here
 * also expands every group. Notes are read from noteDao on each row bind and edited in a dialog
 * whose save listener writes them back and updates that one row.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.UnknownWordsProvider;
import com.dalbelix.ncewords.dao.UserNotesStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnknowWordsAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ExpandableListView listView;

    /**
     * showExplain sets explanation visibility and deleteMode sets checkbox visibility in child
     * rows; sortMode 1 groups by date and 0 by letter, and any other value makes reloadWords do
     * nothing.
     */
    private boolean showExplain = false;
    private boolean deleteMode = false;
    private int sortMode = 0;

    /**
     * Holds WordGroup objects in the order their first word came from the cursor.
     */
    private ArrayList groups = new ArrayList();

    /**
     * Package-visible so that listeners such as WordEditSaveListener can write notes through
     * noteDao directly.
     */
    UnknownWordsProvider wordDao;
    UserNotesStore noteDao;

    public UnknowWordsAdapter(Context context, ExpandableListView listView) {
        this.context = context;
        this.listView = listView;

        wordDao = new UnknownWordsProvider(context);
        noteDao = new UserNotesStore( this.context);
    }

    /**
     * Updates one row's note area in place without rebuilding the list; the container is hidden
     * when the stored note is null or empty.
     */
    void showNote(String word, LinearLayout container, TextView notesTextView) {

        String notes = noteDao.getNotes(word);
        notesTextView.setText(notes);
        if (notes == null || notes.equalsIgnoreCase("")) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a cancelable note dialog prefilled with the stored note. Save writes the note and
     * refreshes the passed row views, while cancel or back closes it unsaved.
     */
    void showEditNoteDialog(String word, LinearLayout container, TextView notesTextView) {

        Dialog editDialog = new Dialog(this.context, R.style.SplashTheme);
        editDialog.setContentView(R.layout.dialog_collect_note);
        editDialog.setCancelable(true);

        final EditText textEdit = (EditText) editDialog.findViewById(R.id.dlgCollectContent);
        String notes = noteDao.getNotes(word);
        textEdit.setText(notes);

        Button btnSave = (Button) editDialog.findViewById(R.id.dlgCollectEnsureButton);
        btnSave.setOnClickListener(new WordEditSaveListener(this, textEdit, word, container, notesTextView, editDialog));

        Button btnCancel = (Button) editDialog.findViewById(R.id.dlgCollectCancelButton);
        btnCancel.setOnClickListener(new EditDialogCancelListener(this, editDialog));

        editDialog.show();
    }

    /**
     * Positions refer to the current groups list and are valid only until the next reload; bad
     * positions throw IndexOutOfBoundsException.
     */
    public UnknownWord getWordAt(int groupPosition, int childPosition) {
        WordGroup group = (WordGroup) groups.get(groupPosition);
        return (UnknownWord) group.getWords().get(childPosition);
    }

    public void closeDatabase() {
        // Both closes share one try, so an exception from the first skips the second; the
        // exception is only printed.
        try {
            this.wordDao.close();
            this.noteDao.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the groups at once from the database, but the caller still has to notify the view.
     */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        reloadWords();
    }

    /**
     * Deletes from the database every word of the first group with this name, then drops that
     * group without a reload; an unknown name changes nothing.
     */
    public void removeGroup(String name) {

        for (WordGroup group : (ArrayList<WordGroup>) this.groups) {
            Iterator it = group.getWords().iterator();
            if (group.getName().equals(name)) {
                while (it.hasNext()) {
                    UnknownWord word = (UnknownWord) it.next();
                    this.wordDao.deleteById(word.wordId);
                }
                // Leaving the loop right after the removal keeps the for-each from continuing over
                // a modified list, which would throw ConcurrentModificationException.
                groups.remove(group);
                break;
            }
        }

    }


    public void setShowExplain(boolean showExplain) {
        this.showExplain = showExplain;
    }

    public int getSortMode() {
        return sortMode;
    }

    /**
     * Linear scan returning the first group with an equal name, or null; the loaders use it to add
     * each row to an existing section.
     */
    public WordGroup findGroup(String name) {
        Iterator iter = groups.iterator();
        while (iter.hasNext()) {
            WordGroup group = (WordGroup) iter.next();
            if (group.getName().equals(name)) {
                return group;
            }
        }
        return null;
    }

    /**
     * The reload creates fresh UnknownWord objects, so every checkbox flag is cleared as a side
     * effect.
     */
    public void deleteWordById(int wordId) {
        this.wordDao.deleteById(wordId);
        reloadWords();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public WordGroup getWordGroup(int groupPosition) {
        return (WordGroup) groups.get(groupPosition);
    }

    /**
     * Clears the flags in memory only; the caller must notify for the checkboxes to redraw.
     */
    public void uncheckAll() {
        Iterator iter = groups.iterator();
        while (iter.hasNext()) {
            WordGroup group = (WordGroup) iter.next();
            List<UnknownWord> words = group.getWords();

            for (UnknownWord word : words) {
                word.setDelete(false);
            }
        }
    }

    public void deleteAllWords() {
        this.wordDao.deleteAll();
        reloadWords();
    }

    /**
     * Walks every group and deletes each flagged word by id, then rebuilds once; for example, one
     * checked word in group A and one in group B give two deletes and one reload.
     */
    public void deleteCheckedWords() {
        Iterator iter = groups.iterator();
        while (iter.hasNext()) {
            WordGroup group = (WordGroup) iter.next();
            List<UnknownWord> words = group.getWords();

            for (UnknownWord word : words) {
                if (word.isDelete()) {
                    this.wordDao.deleteById(word.wordId);
                    Log.e("UnknowWordsAdapter", "deleteUnknowWordById word=" + word.word);
                }
            }
        }

        reloadWords();
    }

    public boolean isShowExplain() {
        return showExplain;
    }

    public void reloadWords() {
        if (this.sortMode == 1) {
            loadWordsByDate();
        } else if (this.sortMode == 0) {
            loadWordsByLetter();
        }
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getWordAt(groupPosition, childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The child's position is used as its id, which is why hasStableIds returns false.
        return childPosition;
    }

    /**
     * Recycles row views through a GroupItemHolder stored in the tag. Every view field is reset on
     * each bind, because a recycled row would otherwise keep the previous word's note, visibility
     * or check state.
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GroupItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.group_item, null);
            holder = new GroupItemHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
            holder.explainText = (TextView) convertView.findViewById(R.id.textView1);
            holder.wordText = (TextView) convertView.findViewById(R.id.textView2);
            holder.noteText = (TextView) convertView.findViewById(R.id.noteTextView);
            holder.noteContainer = (LinearLayout) convertView.findViewById(R.id.notesContainer);
            convertView.setTag(holder);
        } else {
            holder = (GroupItemHolder) convertView.getTag();
        }

        WordGroup group = (WordGroup) groups.get(groupPosition);

        UnknownWord word = (UnknownWord) group.getWords().get(childPosition);

        // One note lookup in the store per bind, so scrolling queries noteDao for each row shown.
        String notes = this.noteDao.getNotes(word.word);
        holder.noteText.setText(notes);

        if (notes == null || notes.equalsIgnoreCase("")) {
            holder.noteContainer.setVisibility(View.GONE);
        } else {
            holder.noteContainer.setVisibility(View.VISIBLE);
        }

        holder.wordText.setText(word.getWord());

        if (this.showExplain) {
            holder.explainText.setVisibility(View.VISIBLE);
        } else {
            holder.explainText.setVisibility(View.GONE);
        }

        holder.explainText.setText(word.getExplain());
        if (deleteMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Check state comes from the model; a fresh listener binds this row's current positions,
        // and its click toggles the model flag.
        holder.checkBox.setChecked(word.isDelete());
        holder.checkBox.setOnClickListener(new WordCheckListener(this, groupPosition, childPosition));

        // The note container is clickable even when hidden, so an empty note can still be added
        // only through other views.
        holder.noteContainer.setOnClickListener(new WordEditClickListener(this, word.word, holder.noteContainer, holder.noteText));

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        WordGroup group = (WordGroup) groups.get(groupPosition);
        return group.getWords().size();
    }

    public Object getGroup(int groupPosition) {
        return getWordGroup(groupPosition);
    }

    public int getGroupCount() {
        // Reports zero groups if the list is null.
        return groups == null ? 0 : groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Reuses the row via an ImageTextHolder; the icon shows the open or closed image from
     * isExpanded, and the title shows the group name.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ImageTextHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.image_text_list_item, null);
            holder = new ImageTextHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.title = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag();
        }

        if (isExpanded) {
            holder.icon.setImageResource(R.drawable.icon_open_07);
        } else {
            holder.icon.setImageResource(R.drawable.icon_close12);
        }

        WordGroup group = (WordGroup) groups.get(groupPosition);
        holder.title.setText(group.getName());
        return convertView;
    }


    /**
     * Rebuilds the groups from queryByWordName, one UnknownWord per cursor row, grouped under the
     * upper-cased first letter of the trimmed word. For example, "apple" and "Apple" both fall
     * into group "A", and groups appear in the order their first word arrives. Optional columns
     * are read only when getColumnIndex finds them (it returns -1 otherwise). A failure inside the
     * try leaves the later fields unset, but the word is still grouped.
     */
    public void loadWordsByLetter() {
        this.groups.clear();
        Cursor c = this.wordDao.queryByWordName();
        if (c != null) {
            // On an empty cursor, isAfterLast is true at once, so the loop is skipped and the
            // groups stay empty.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                UnknownWord word = new UnknownWord();
                word.wordId = c.getInt(c.getColumnIndex("_id"));
                // This read sits outside the try, so each row needs a non-null word column.
                word.word = c.getString(c.getColumnIndex("word")).trim();
                try {
                    word.phonetic = c.getString(c.getColumnIndex("phonetic"));
                    word.explain = c.getString(c.getColumnIndex("explain"));
                    word.example = c.getString(c.getColumnIndex("example"));
                    int columnIndex = c.getColumnIndex("synonyms");
                    if (columnIndex != -1) {
                        word.synonyms = c.getString(columnIndex);
                    }
                    columnIndex = c.getColumnIndex("analyze");
                    if (columnIndex != -1) {
                        word.analyze = c.getString(columnIndex);
                    }
                    columnIndex = c.getColumnIndex("antonym");
                    if (columnIndex != -1) {
                        word.antonym = c.getString(columnIndex);
                    }
                    columnIndex = c.getColumnIndex("relatedwords");
                    if (columnIndex != -1) {
                        word.relatedWords = c.getString(columnIndex);
                    }
                    columnIndex = c.getColumnIndex("wordgroup");
                    if (columnIndex != -1) {
                        word.wordGroup = c.getString(columnIndex);
                    }
                    columnIndex = c.getColumnIndex("root");
                    if (columnIndex != -1) {
                        word.root = c.getString(columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Assumes the trimmed word is non-empty; substring(0, 1) throws on an empty
                // string.
                String letter = word.word.substring(0, 1).toUpperCase();
                WordGroup wordGroup = findGroup(letter);
                if (wordGroup == null) {
                    wordGroup = new WordGroup();
                    wordGroup.setName(letter);
                    this.groups.add(wordGroup);
                }

                wordGroup.getWords().add(word);
                c.moveToNext();
            }
            c.close();
        }
    }

    public boolean hasStableIds() {
        // Ids are positions, which a rebuild of the groups reuses for other words.
        return false;
    }

    /**
     * Rebuilds the groups from queryAllByAddDate, grouping each word under its add date formatted
     * as yyyy-MM-dd; two words added on the same local day share one group. Field reading matches
     * loadWordsByLetter, except explain and example are trimmed too.
     */
    public void loadWordsByDate() {
        this.groups.clear();
        Cursor c = this.wordDao.queryAllByAddDate();
        if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                UnknownWord word = new UnknownWord();
                word.wordId = c.getInt(c.getColumnIndex("_id"));
                try {
                    // The trims throw on null; the catch leaves the later fields unset but the
                    // word is still grouped.
                    // The phonetic may be null, so it is read without a trim.
                    word.word = c.getString(c.getColumnIndex("word")).trim();
                    word.phonetic = c.getString(c.getColumnIndex("phonetic"));
                    word.explain = c.getString(c.getColumnIndex("explain")).trim();
                    word.example = c.getString(c.getColumnIndex("example")).trim();
                    int columnIndex = c.getColumnIndex("synonyms");
                    if (columnIndex != -1) {
                        word.synonyms = c.getString(columnIndex);
                    }
                    columnIndex = c.getColumnIndex("analyze");
                    if (columnIndex != -1) {
                        word.analyze = c.getString(columnIndex);
                    }
                    columnIndex = c.getColumnIndex("antonym");
                    if (columnIndex != -1) {
                        word.antonym = c.getString(columnIndex);
                    }
                    columnIndex = c.getColumnIndex("relatedwords");
                    if (columnIndex != -1) {
                        word.relatedWords = c.getString(columnIndex);
                    }
                    columnIndex = c.getColumnIndex("wordgroup");
                    if (columnIndex != -1) {
                        word.wordGroup = c.getString(columnIndex);
                    }
                    columnIndex = c.getColumnIndex("root");
                    if (columnIndex != -1) {
                        word.root = c.getString(columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The date is read after the try, so a row whose text fields fail still gets its
                // date and a group.
                word.addDate = c.getLong(c.getColumnIndex("adddate"));
                String dateStr = word.formatAddDate();
                WordGroup wordGroup = findGroup(dateStr);
                if (wordGroup == null) {
                    wordGroup = new WordGroup();
                    wordGroup.setName(dateStr);
                    this.groups.add(wordGroup);
                }

                wordGroup.getWords().add(word);
                c.moveToNext();
            }
            c.close();
        }
    }

    /**
     * Children must be selectable for the list's child click listener, such as
     * WordChildClickListener, to receive taps.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Expands every group before the normal notify, so a rebuild or redraw reopens any group the
     * user collapsed.
     */
    public void notifyDataSetChanged() {
        int i = 0;
        while (i < this.groups.size()) {
            this.listView.expandGroup(i);
            i++;
        }
        super.notifyDataSetChanged();
    }
}

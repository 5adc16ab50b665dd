/*
 * Loads the locally stored books into memory and serves them to a list widget by position. reload
 * copies every row from the book DAO's cursor into an in-memory list. getView reuses recycled rows
 * through a holder kept in each row's tag, and it fills three text fields with the book's name,
 * word count and detail. reload does not call notifyDataSetChanged itself.
 */
package com.dalbelix.ncewords;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.BookInfo;
import com.dalbelix.ncewords.dao.BookInfoDao;

import java.util.ArrayList;

public  class BookListAdapter extends BaseAdapter{
	    /**
	     * Holds BookInfo objects in cursor order and is rebuilt from scratch on each reload.
	     */
	    private ArrayList books = new ArrayList();
	    private BookInfoDao bookDao;
	    private LayoutInflater inflater;

	    public BookListAdapter(Context context) {    	
	        bookDao = new BookInfoDao(context);
	        inflater = LayoutInflater.from(context);
	    }
	    
	 // 装载数据
		public void reload(){		
			// Clearing first makes a reload replace the list rather than append to it, so repeated
			// calls never duplicate rows.
			books.clear();
			Cursor cursor = bookDao.queryAllBooks();
			// A null cursor leaves the list empty.
			if (cursor != null) {	
				// On an empty cursor, moveToFirst leaves it after the last row, so the loop body
				// never runs.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					BookInfo item = BookInfoDao.bookInfoFromCursor(cursor);					
					books.add(item);
					cursor.moveToNext();
				}
				// The cursor is closed only after every row has been copied into a BookInfo.
				cursor.close();
			}
			
		}

	    @Override
	    public int getCount() {
	        return books.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return books.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The id is the position, so it shifts whenever a reload changes the order of the
	        // books.
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {	    	
	        BookViewHolder row = null;

	        // A new row is inflated and its three TextViews are looked up once; the holder is
	        // stored as the tag so that recycled rows skip findViewById.
	        if (convertView == null) {
	        	convertView = inflater.inflate(
	                    R.layout.wordbookitem, null);
	            row = new BookViewHolder();
	            row.wordView = (TextView) convertView.findViewById(R.id.word);
	            row.explainView = (TextView) convertView
	                    .findViewById(R.id.explain);
	            row.exampleView = (TextView) convertView
	                    .findViewById(R.id.example);
	            convertView.setTag(row);
	        } else {
	            row = (BookViewHolder) convertView.getTag();
	        }

	        BookInfo item = (BookInfo) this.books.get(position);
	        row.wordView.setText(item.bookName);
	        // Builds the count label; for example, wordCount 3000 gives "(3000个词汇)".
	        StringBuilder szBuilder = new StringBuilder();
	        szBuilder.append( "(" );
	        szBuilder.append(item.wordCount);
	        szBuilder.append( "个词汇)" );
	        row.explainView.setText(szBuilder.toString());
	        row.exampleView.setText(item.bookDetail);
	        
	        return convertView;
	    }
}

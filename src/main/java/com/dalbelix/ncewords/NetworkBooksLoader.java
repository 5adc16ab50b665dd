/*
 * Downloads a JSON book list on a background thread and hands each entry to the
 * NetworkBooksAdapter along with its local download and update status. doInBackground sends
 * message 0 to the adapter's handler, runs loadBookList, then sends message 1. In between, each
 * parsed book is posted to that handler to be appended to adapter.books, and failures go out as
 * message 3 carrying an "error" string. Posts and messages share one handler queue, so the books
 * posted during loading are queued ahead of message 1. The adapter's bookDao is queried from the
 * background thread.
 */
package com.dalbelix.ncewords;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.dalbelix.ncewords.dao.BookInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NetworkBooksLoader extends AsyncTask<String, Integer, String> {

    final NetworkBooksAdapter adapter;

    NetworkBooksLoader(NetworkBooksAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Performs one GET with a new client and returns the body decoded as UTF-8. It returns null
     * after reporting a protocol or parse failure; timeouts, unknown hosts and other I/O errors
     * are thrown to the caller instead.
     */
    private String fetchContent(String strUrl) throws IOException {
        HttpClient client = new DefaultHttpClient();

        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 6000); //设置请求超时6秒钟in ms
        HttpConnectionParams.setSoTimeout(httpParams, 4000); //设置等待数据超时4秒钟 in ms

        String content = null;
        try {
            HttpGet getRequest = new HttpGet(strUrl);
            getRequest.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/536.11 (KHTML, like Gecko) Chrome/20.0.1132.57 Safari/536.11");
            getRequest.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            getRequest.setHeader("Referer", "http://www.wordbooks.example");

            HttpResponse getResponse = client.execute(getRequest);
            HttpEntity httpEntity = getResponse.getEntity();
            content = EntityUtils.toString(httpEntity, "UTF-8");
        } catch (ClientProtocolException e) {
            showError("获取网络数据失败，请检查网络连接");
            e.getLocalizedMessage();
            e.getMessage();
            e.printStackTrace();
        } catch (ParseException e) {
            showError("获取网络数据失败，请检查网络连接");
            e.getLocalizedMessage();
            e.getMessage();
            e.printStackTrace();
        } finally {
            // Runs on every path, so the client's connections are released even when execute or
            // the body read throws.
            client.getConnectionManager().shutdown();
        }
        return content;
    }

	private void loadBookList() {
		String strUrl = "http://www.wordbooks.example/resource/words/books/bookslist.json";
        try {

			    // A null result means fetchContent has already sent its error message.
			    String strContent = fetchContent(strUrl);

                Log.e("json","strContent="+strContent);
                // A null body was already reported by fetchContent; a body with no '[' is reported
                // as a parse error below.
                if (strContent == null) return;
                if (strContent.indexOf('[') < 0) throw new JSONException("no JSON array in the book list");
                Log.e("json","sub first="+strContent.substring(strContent.indexOf('[')).charAt(0));
                // Parsing starts at the first '[', so any text before the array is skipped; for a
                // body of x=[{...}], only [{...}] is parsed.
                JSONArray jsonResponse = new JSONArray(
                        strContent.substring(strContent.indexOf('[')));
                for (int i = 0; i < jsonResponse.length(); i++) {
                    // getJSONObject throws for a non-object element, which ends the loop; the
                    // books posted before that element stay queued.
                    JSONObject object = jsonResponse
                            .getJSONObject(i);
                    BookInfo item = new BookInfo();
                    // The opt getters fill a missing key with "" or 0 instead of throwing, so a
                    // partial entry still produces a book.
                    item.bookName = object.optString("bookname");
                    item.bookSize = object.optInt("booksize");
                    item.bookUrl = object.optString("bookurl");
                    item.wordCount = object.optInt("wordscount");
                    item.bookDetail = object.optString("bookdetail");
                    item.audioSize = object.optInt("audiosize");
                    item.dbName = object.optString("dbname");
                    item.dbVersion = object.optInt("dbversion");
                    item.imageUrl = object.optString("imageurl");
                    item.audioUrl = object.optString("audiourl");
                    
                    // The download state is computed here, off the main thread, from the local
                    // book records.
                    BookDownloadState ds = new BookDownloadState();
                    ds.ready = isBookDownloaded(item.dbName);
                    ds.updateNeeded = isUpdateNeeded(item.dbName, item.dbVersion);
                    ds.info = item;
                    // Entries are appended to adapter.books on the adapter's thread; nothing here
                    // clears it, so a second load adds duplicates.
                    adapter.handler.post(new Runnable() {
                        public void run() {
                            adapter.books.add(ds);
                        }
                    });
                }				
			
		} catch (JSONException e) {
            Log.e("NetworkBooksAdapter", "Exception e=" + e);
            showError("网络数据解析错误");
            e.printStackTrace();
		} catch (SocketTimeoutException e) {
            // This catch and the UnknownHostException catch must stay above the IOException catch,
            // because Java rejects a catch of a subclass placed after its superclass as
            // unreachable.
            Log.e("NetworkBooksAdapter", "Exception e=" + e);
            showError("网络连接超时,请检查网络连接");
            e.printStackTrace();
		} catch (UnknownHostException e) {
            Log.e("NetworkBooksAdapter", "Exception e=" + e);        	
            // A failed host lookup is shown with the exception's own localized message rather than
            // a fixed text.
            showError(e.getLocalizedMessage());
            e.printStackTrace();
		} catch (IOException e) {
            Log.e("NetworkBooksAdapter", "Exception e=" + e); 
            showError("获取网络数据失败，请检查网络连接");
            e.printStackTrace();
		}
	}

    /**
     * Returns true only when a local record exists with a lower dbVersion than the listed one. For
     * example, local 2 and listed 3 gives true, while listed 1 or no local record gives false.
     */
    private boolean isUpdateNeeded(String strDBName,int dbVersion) {
    	// 版本号为1时不检查更新
    	if (dbVersion == 1) return false; 
    	BookInfo bi = adapter.bookDao.findBookByDbName(strDBName);
        if (bi == null) {
            Log.e("NetworkBooksAdapter", "bookInfo==null strDBName=" + strDBName);
        } else {
            return (bi.dbVersion < dbVersion);
        }
        return false;
    }

	/**
	 * Returns true when the DAO has a record for this database name; a null name skips the lookup
	 * and counts as not downloaded.
	 */
	private boolean isBookDownloaded(String strDBName){
		if (strDBName != null) {
			BookInfo bi = adapter.bookDao.findBookByDbName(strDBName);
			if (bi == null) {
				Log.e("NetworkBooksAdapter", "bookInfo==null strDBName="
						+ strDBName);
			} else {
				Log.e("NetworkBooksAdapter", "return true strDBName="
						+ strDBName);
				return true;
			}
		}
		return false;
	}

    /**
     * Puts the text under the key "error" in a message with what = 3 and queues it on the
     * adapter's handler.
     */
    private void showError(String errInfo) {
        Message msg = new Message();
        msg.what = 3;
        msg.getData().putString("error", errInfo);
        adapter.handler.sendMessage(msg);
    }

	@Override
	protected String doInBackground(String... params) {
    	// 发送加载进度消息
		{
            Message msg = new Message();
            msg.what = 0;
            adapter.handler.sendMessage(msg);
        }	
		
        // 获取网络数据
		loadBookList();
        
      	// 发送刷新完成消息
		{
            // This message is sent even after a failure, so any message 3 from this run reaches
            // the handler before it.
            Message msg = new Message();
            msg.what = 1;
            adapter.handler.sendMessage(msg);
        }
		// The params are not read and the result is empty; all output goes through the handler.
		return "";
	}

}

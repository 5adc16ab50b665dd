/*
 * Downloads one block of a file over HTTP with a Range request and writes it into a
 * RandomAccessFile. Thread n owns bytes (n-1)*block through n*block-1 and may resume from a later
 * startPos; as bytes arrive it reports the absolute position and the increment to its
 * DownloadUtil. Callers poll isFinished and getDownloadedSize, and cancel sets a flag the read
 * loop checks.
 */
package com.dalbelix.ncewords.download;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载线程
 * 
 */
public class DownloadThread extends Thread {

	// 调试日志输出已关闭
	private static void log(String text) {
	}

	private URL url;
	private RandomAccessFile file;
	// 当前下载的块大小
	private int blockSize;
	// 该线程负责下载的开始位置
	private int startPos;
	// 当前下载的大小
	private int downloadedSize = 0;
	// 该线程的ID
	private int threadId = -1;
	/**
	 * Volatile because other threads poll it; set true only when the block ends normally or was
	 * already complete.
	 */
	private volatile boolean finished = false;
	private DownloadUtil listener = null;
	/**
	 * Checked before each read, so a read already waiting on the network completes first.
	 */
	private volatile boolean stopRequested = false;

	public DownloadThread(DownloadUtil listener, URL url,
			RandomAccessFile file, int block, int startPos, int threadId) {
		this.url = url;
		this.file = file;
		this.blockSize = block;
		this.startPos = startPos;
		this.listener = listener;
		this.threadId = threadId;
		// Bytes of this block already done. With block 1000, threadId 2 and startPos 1300 this
		// gives 300.
		downloadedSize = startPos - (threadId - 1) * block;
	}

	public boolean isFinished() {
		return finished;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public int getStartPos() {
		return startPos;
	}

	public void cancel() {
		stopRequested = true;
	}

	@Override
	public void run() {
		int buffSize = 1024;
		// A resumed block that is already full is marked finished without opening a connection.
		if (downloadedSize >= blockSize) {
			finished = true;
			return;
		}
		HttpURLConnection http = null;
		InputStream inStream = null;
		try {
			log("线程 " + threadId + "run startPos=" + startPos + " block="
					+ blockSize);
			http = (HttpURLConnection) url.openConnection();
			http.setRequestMethod("GET");
			http.setRequestProperty(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, " +
							"application/x-shockwave-flash, application/xaml+xml, " +
							"application/vnd.ms-xpsdocument, application/x-ms-xbap, " +
							"application/x-ms-application, application/vnd.ms-excel, " +
							"application/vnd.ms-powerpoint, application/msword, */*");
			http.setRequestProperty("Accept-Language", "zh-CN");
			http.setRequestProperty("Referer",
					"http://www.vocabapp.example");
			http.setRequestProperty("Charset", "UTF-8");
			// Last byte of this thread's block, inclusive as Range expects; for threadId 2 and
			// block 1000 that is 1999.
			int nEndPos = blockSize * threadId - 1;
			http.setRequestProperty("Range", "bytes=" + startPos + "-"
					+ nEndPos);
			http.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; " +
					"Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; " +
					".NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; " +
					".NET CLR 3.5.30729)");
			http.setRequestProperty("Connection", "Keep-Alive");
			log("线程 " + threadId + "http.getInputStream begin");
			inStream = http.getInputStream();
			log("线程 " + threadId + "从位置" + startPos + "开始下载" + " ," + "nEndPos="
					+ nEndPos);
			// Small blocks get a smaller buffer: up to 10 bytes reads 1 at a time, up to 1024
			// reads 10.
			if (blockSize <= 1024)
				if (blockSize <= 10)
					buffSize = 1;
				else
					buffSize = 10;
			byte[] buffer = new byte[buffSize];
			int hasRead = 0;
			// The size test runs before read, so once buffSize has shrunk to 0 the loop ends
			// without a zero-length read.
			while (!stopRequested && downloadedSize < blockSize
					&& (hasRead = inStream.read(buffer, 0, buffSize)) != -1) {
				file.write(buffer, 0, hasRead);
				downloadedSize += hasRead;
				// Turns the in-block count back into an absolute offset, the inverse of the
				// constructor's formula.
				listener.updateThreadPosition(threadId, downloadedSize + blockSize
						* (threadId - 1));
				listener.appendDownloadedSize(hasRead);
				// 防止下载的数据超出一块的大小,在此处进行预见性的计算
				int remainingBytes = blockSize - downloadedSize;
				// With block 5000 and 4500 done, 500 remain, so the next read asks for at most 500
				// bytes and never passes the block end.
				if (remainingBytes < buffSize) {
					buffSize = remainingBytes;
				}
				log("线程 " + threadId + "下载:" + downloadedSize + " 剩下的字节数:"
						+ remainingBytes);
			}
			file.close();
			inStream.close();
			http.disconnect();
			log("线程 " + threadId + "完成下载 ");
			finished = true;
			interrupt(); // 中断该线程
		} catch (Exception e) {
			// A value of -1 marks failure for readers of getDownloadedSize; in that case finished
			// stays false, and the file and connection are closed here.
			downloadedSize = -1;
			log("线程" + threadId + ":" + e);
			try {
				// The file is closed on failure as well, and the stream and connection only if
				// they were opened.
				file.close();
				if (inStream != null)
					inStream.close();
			} catch (Exception closeError) {
				log("线程" + threadId + ":" + closeError);
			}
			if (http != null)
				http.disconnect();
		}
	}
}

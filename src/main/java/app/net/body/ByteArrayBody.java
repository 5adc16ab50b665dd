package app.net.body;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.AbstractContentBody;

public class ByteArrayBody extends AbstractContentBody {

	private final byte[] data;
	private final String filename;

	/**
	 * @param data
	 *            The binary data used to populate this body part.
	 * @param filename
	 *            The filename the data represents.
	 */
	public ByteArrayBody(final byte[] data, final String filename) {
		this(data, "application/octet-stream", filename);
	}

	/**
	 * @param data
	 *            The binary data used to populate this body part.
	 * @param mimeType
	 *            The content mime-type of this data part.
	 * @param filename
	 *            The filename the data represents.
	 */
	public ByteArrayBody(final byte[] data, final String mimeType,
			final String filename) {
		super(mimeType);
		// Unlike the filename, data must be present, because writeTo and getContentLength read it
		// with no null check.
		if (data == null) {
			throw new IllegalArgumentException("byte[] may not be null");
		}
		this.data = data;
		this.filename = filename;
	}

	@Override
	public void writeTo(final OutputStream out) throws IOException {
		// Writes the array unchanged; the length sent always equals getContentLength.
		out.write(this.data);
	}

	@Override
	public String getFilename() {
		return filename;
	}

	@Override
	public String getCharset() {
		return null;
	}

	@Override
	public String getTransferEncoding() {
		// Raw bytes with no charset, so "binary" is reported rather than a text encoding.
		return "binary";
	}

	@Override
	public long getContentLength() {
		return this.data.length;
	}

}

/*
 * Asks the platform media scanner to index one file. The constructor stores the path and MIME type
 * and connects, the connection callback starts the scan, and the completion callback disconnects,
 * so each instance handles a single file.
 */
package com.talvovex.KidColoringKidPaint;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerNotifier  implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection m_connection = null;
    private String m_path = "";
    private String m_mimeType = "";

    public MediaScannerNotifier(Context context, String path, String mimeType) {
        m_path = path;
        m_mimeType = mimeType;
        m_connection = new MediaScannerConnection(context, this);
        m_connection.connect();
    }

    public void onMediaScannerConnected() {
        m_connection.scanFile(m_path, m_mimeType);
    }

    public void onScanCompleted(String path, Uri uri) {
        m_connection.disconnect();
    }
}

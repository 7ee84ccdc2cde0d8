/*
 * Probes an audio source through native code and exposes what it finds as public fields. Each
 * constructor first loads the native library through LibraryManager, then calls a native probe,
 * either on a file path or on a native decryptor handle, and stores the returned code in
 * mMediaProbeState. Path input first passes through isBlackList, which reads the file header and
 * skips the probe on a match. Only when the state equals MediaProbe_Success are the raw byte
 * fields decoded as GBK into the matching String fields.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

public class MediaProbe {

    public static final String TAG = "KugouPlayer/MediaProbe";

    public static final int MediaProbe_Success = 0;
    public static final int MediaProbe_NO_SUCH_FILE = 1;
    public static final int MediaProbe_File_Analysis_Fail = 2;
    public static final int MediaProbe_Not_Auido_Stream = 3;

    /**
     * Starts as analysis failure, so if the library does not load or probing throws, the instance
     * reports failure and every metadata string stays null.
     */
    public int mMediaProbeState = MediaProbe_File_Analysis_Fail;

    private int mLastErrorCode = 0;

    // keep these values in sync with ffmpeg's libavutil/samplefmt.h
    public static final int AV_SAMPLE_FMT_NONE = -1;
    public static final int AV_SAMPLE_FMT_U8 = 0;   ///< unsigned 8 bits
    public static final int AV_SAMPLE_FMT_S16 = 1;  ///< signed 16 bits
    public static final int AV_SAMPLE_FMT_S32 = 2;  ///< signed 32 bits
    public static final int AV_SAMPLE_FMT_FLT = 3;  ///< float
    public static final int AV_SAMPLE_FMT_DBL = 4;  ///< double
    public static final int AV_SAMPLE_FMT_U8P = 5;   ///< unsigned 8 bits, planar
    public static final int AV_SAMPLE_FMT_S16P = 6;  ///< signed 16 bits, planar
    public static final int AV_SAMPLE_FMT_S32P = 7;  ///< signed 32 bits, planar
    public static final int AV_SAMPLE_FMT_FLTP = 8;  ///< float, planar
    public static final int AV_SAMPLE_FMT_DBLP = 9;  ///< double, planar
    public static final int AV_SAMPLE_FMT_NB = 10;           ///< Number of sample formats

    /**
     * Each String field is filled from its byte-array twin after a successful probe; this class
     * never assigns the byte fields itself, so they stay null unless the native probe sets them.
     */
    public String mArtist = null;
    public byte[] _artist = null;
    public String mTitle = null;
    public byte[] _title = null;
    public String mAlbum = null;
    public byte[] _album = null;
    public String mGenre = null;
    public byte[] _genre = null;
    public String mComment = null;
    public byte[] _comment = null;
    public String mCopyright = null;
    public byte[] _copyright = null;
    public String mMimetype = null;
    public byte[] _mimetype = null;
    public long mDuration = 0;
    public int mBitrate = 0;
    public int mSampleRate = 0;
    public int mChannels = 0;
    public int mSample_fmt = AV_SAMPLE_FMT_NONE;

    /**
     * 黑名单判断用的文件头（"UnityFS"）
    */
    public static final byte[] headerMagic = {0x55, 0x6e, 0x69, 0x74, 0x79, 0x46, 0x53};

    public MediaProbe(Context context, String url) {
        try {
            if (LibraryManager.loadLibrary(context)) {

                // A blacklisted path never reaches the native probe; it is reported as an analysis
                // failure rather than as a missing file.
                if(isBlackList(url)) {
                      mMediaProbeState = MediaProbe_File_Analysis_Fail;
                } else {
                    mMediaProbeState = probe(url);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null byte field leaves its string null rather than empty, so callers must null-check
        // each field even on success.
        if (mMediaProbeState == MediaProbe_Success) {
            if (_artist != null) {
                mArtist = new String(_artist, Charset.forName("GBK"));
            }
            if (_title != null) {
                mTitle = new String(_title, Charset.forName("GBK"));
            }
            if (_album != null) {
                mAlbum = new String(_album, Charset.forName("GBK"));
            }

            if (_genre != null) {
                mGenre = new String(_genre, Charset.forName("GBK"));
            }

            if (_comment != null) {
                mComment = new String(_comment, Charset.forName("GBK"));
            }

            if (_copyright != null) {
                mCopyright = new String(_copyright, Charset.forName("GBK"));
            }
            if (_mimetype!= null) {
                mMimetype = new String(_mimetype, Charset.forName("GBK"));
            }
        }
    }

    public int getLastError() {
        return mLastErrorCode;
    }

    /**
     * Returns true exactly when isUnityFS does.
     */
    public boolean isBlackList(String url) {

        if(isUnityFS(url)) {
            return true;
        }
        return false;

    }

    public boolean isUnityFS(String url) {

        DataInputStream dataInputStream = null;
        boolean result = false;
        try {
            // The length check rejects files shorter than the header without opening a stream, so
            // readFully cannot hit end of file; for example a 5-byte file against the 7-byte
            // header returns false, as does a missing file, for which File.length returns 0.
            if (!TextUtils.isEmpty(url) && new File(url).length() >= headerMagic.length) {
                dataInputStream = new DataInputStream(new FileInputStream(url));
                byte[] magic = new byte[headerMagic.length];
                dataInputStream.readFully(magic);
                // Arrays.equals checks every byte, so any mismatch in the first headerMagic.length
                // bytes makes the file count as a normal media file.
                result = Arrays.equals(headerMagic, magic);
            }
        } catch (Exception e) {
            // unreadable file: not treated as UnityFS
        } finally {
            // Closing in finally releases the stream whether the read succeeded or threw.
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Uses the same success-only GBK decoding as the path constructor but has no blacklist check,
     * since there is no file to read, and it swallows exceptions without printing them.
     */
    public MediaProbe(Context context, long decryptor) {
        try {
            if (LibraryManager.loadLibrary(context)) {
                mMediaProbeState = probe(decryptor);
            }
        } catch (Exception e) {
        }
        if (mMediaProbeState == MediaProbe_Success) {
            if (_artist != null) {
                mArtist = new String(_artist, Charset.forName("GBK"));
            }
            if (_title != null) {
                mTitle = new String(_title, Charset.forName("GBK"));
            }
            if (_album != null) {
                mAlbum = new String(_album, Charset.forName("GBK"));
            }

            if (_genre != null) {
                mGenre = new String(_genre, Charset.forName("GBK"));
            }

            if (_comment != null) {
                mComment = new String(_comment, Charset.forName("GBK"));
            }

            if (_copyright != null) {
                mCopyright = new String(_copyright, Charset.forName("GBK"));
            }
            if (_mimetype!= null) {
                mMimetype = new String(_mimetype, Charset.forName("GBK"));
            }
        }
    }

    /**
     * The constructor stores the returned int as mMediaProbeState and decodes metadata only when
     * it equals MediaProbe_Success.
     */
    private native int probe(String url);

    private native int probe(long decryptor);
}

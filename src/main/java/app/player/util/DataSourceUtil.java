package app.player.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.player.upstream.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class DataSourceUtil {

  private static final String TAG = "Util";

  /**
   * Like {@link android.os.Build.VERSION#SDK_INT}, but 31 for the "S" codename and 30 for the "R"
   * codename.
   */
  public static final int SDK_INT =
      "S".equals(Build.VERSION.CODENAME) ? 31
          : "R".equals(Build.VERSION.CODENAME) ? 30
          : Build.VERSION.SDK_INT;

  /** Like {@link Build#DEVICE}. */
  public static final String DEVICE = Build.DEVICE;

  /** Like {@link Build#MANUFACTURER}. */
  public static final String MANUFACTURER = Build.MANUFACTURER;

  /** Like {@link Build#MODEL}. */
  public static final String MODEL = Build.MODEL;

  /** Description of the current device: device, model, manufacturer and SDK level. */
  public static final String DEVICE_INFO =
      DEVICE + ", " + MODEL + ", " + MANUFACTURER + ", " + SDK_INT;

  /** An empty byte array. */
  public static final byte[] EMPTY_BYTES = new byte[0];

  private DataSourceUtil() {
    // Prevent instantiation.
  }

  /**
   * Closes a {@link DataSource}, suppressing any {@link IOException} that occurs.
   *
   * @param dataSource The {@link DataSource} to close, or null.
   */
  public static void closeDataSourceQuietly(@Nullable DataSource dataSource) {
    try {
      if (dataSource != null) {
        dataSource.close();
      }
    } catch (IOException e) {
      // Ignore.
    }
  }


  /**
   * Closes a {@link Closeable}, suppressing any {@link IOException} that occurs.
   *
   * @param closeable The {@link Closeable} to close, or null.
   */
  public static void closeQuietly(@Nullable Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException e) {
      // Ignore.
    }
  }

  /**
   * Returns whether {@code uri} is a locally-accessible resource.
   *
   * @param uri The uri to check.
   */
  public static boolean isLocalUri(Uri uri) {
    String scheme = uri.getScheme();
    // A missing or empty scheme counts as local, just like "file".
    return TextUtils.isEmpty(scheme) || "file".equals(scheme);
  }

  /**
   * Compares two objects for equality.
   *
   * @param first The first object to compare, may be null.
   * @param second The second object to compare, may be null.
   * @return Whether the two objects are equal.
   */
  public static boolean areEqual(@Nullable Object first, @Nullable Object second) {
    // Two nulls are equal, and null is never equal to a non-null value.
    return first == null ? second == null : first.equals(second);
  }

  /**
   * Returns whether an array contains a given item.
   *
   * @param array The array to search.
   * @param item The item to search for: may be null.
   * @return Whether the item was found.
   */
  public static boolean containsEqual(Object[] array, @Nullable Object item) {
    for (Object arrayItem : array) {
      if (areEqual(arrayItem, item)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Reads {@code length} bytes from {@code dataSource}.
   *
   * @param dataSource The {@link DataSource} to read from.
   * @param length The number of bytes to read.
   * @return The bytes read.
   * @throws IOException If an error occurs reading from the {@link DataSource}.
   */
  public static byte[] readExactly(DataSource dataSource, int length) throws IOException {
    byte[] data = new byte[length];
    int bytesRead = 0;
    while (bytesRead < length) {
      // A short read just loops again with the remaining length.
      int read = dataSource.read(data, bytesRead, length - bytesRead);
      if (read == -1) {
        throw new IllegalStateException(
            "Not enough data could be read: " + bytesRead + " < " + length);
      } else {
        bytesRead += read;
      }
    }
    return data;
  }

  /**
   * Reads the entire contents of {@code inputStream}.
   *
   * @param inputStream the {@link InputStream} to read from.
   * @return The bytes read.
   * @throws IOException If an error occurs reading from the stream.
   */
  public static byte[] readStreamFully(InputStream inputStream) throws IOException {
    // Reads in 4 KB chunks until end of stream and does not close the stream.
    byte[] buffer = new byte[1024 * 4];
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    int bytesRead;
    while ((bytesRead = inputStream.read(buffer)) != -1) {
      outputStream.write(buffer, 0, bytesRead);
    }
    return outputStream.toByteArray();
  }

  /**
   * Reads and returns all remaining data from {@code dataSource}.
   *
   * @param dataSource The {@link DataSource} to read from.
   * @return The bytes read.
   * @throws IOException If an error occurs reading from the {@link DataSource}.
   */
  public static byte[] readFully(DataSource dataSource) throws IOException {
    int bytesRead = 0;
    int bytesToRead = 1024;
    byte[] buffer = new byte[bytesToRead];
    while (true) {
      if (bytesRead == buffer.length) {
        buffer = Arrays.copyOf(buffer, buffer.length * 2);
      }
      int readResult = dataSource.read(buffer, bytesRead, buffer.length - bytesRead);
      if (readResult == -1) {
        // Trims the buffer to the bytes actually read, so 3000 bytes give a 3000-byte array.
        return Arrays.copyOf(buffer, bytesRead);
      }
      bytesRead += readResult;
    }
  }

}

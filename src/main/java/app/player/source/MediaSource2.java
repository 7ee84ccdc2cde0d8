/*
 * Immutable description of one playable media item: an id, a path, an optional play stream and
 * data source, a start and end time in milliseconds, and audio type info. Instances come only from
 * the nested Builder, directly or through the create shortcut. Equality and hashing look only at
 * the source id, so items with the same id count as the same source.
 */
package app.player.source;

import androidx.annotation.Nullable;

import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.IDataSource;

import app.player.util.DataSourceUtil;

public final class MediaSource2 {

  /**
   * Fields left unset keep their defaults: zero for both times and null for everything else. Each
   * setter returns this builder so calls can chain, and build may be called again to get a new
   * instance from the current values.
   */
  public static final class Builder {
    private String sourceId;
    private String path;
    private long startMs = 0L;
    private long endMs = 0L;
    private PlayStream stream = null;
    private IDataSource dataSource = null;
    private AudioTypeInfo audioTypeInfo = null;

    public MediaSource2.Builder setEndMs(final long endMs) {
      this.endMs = endMs;
      return this;
    }

    public MediaSource2.Builder setStream(final PlayStream stream) {
      this.stream = stream;
      return this;
    }

    public MediaSource2.Builder setAudioTypeInfo(AudioTypeInfo audioTypeInfo) {
      this.audioTypeInfo = audioTypeInfo;
      return this;
    }

    public MediaSource2.Builder setDataSource(final IDataSource dataSource) {
      this.dataSource = dataSource;
      return this;
    }

    public MediaSource2.Builder setSourceId(final String sourceId) {
      this.sourceId = sourceId;
      return this;
    }

    public MediaSource2 build() {
      // The argument order must match the private constructor; startMs and endMs are both long, so
      // swapping them would still compile.
      return new MediaSource2(this.sourceId,this.path, this.stream,this.dataSource, this.startMs, this.endMs, this.audioTypeInfo);
    }

    public MediaSource2.Builder setStartMs(long startMs) {
      this.startMs = startMs;
      return this;
    }

    public MediaSource2.Builder setPath(String path) {
      this.path = path;
      return this;
    }

  }

  /**
   * Only id and path are set, so both times stay zero and stream, data source and audio type info
   * stay null.
   */
  public static MediaSource2 create(String sourceId, String path) {
    return new MediaSource2.Builder()
            .setSourceId(sourceId)
            .setPath(path)
            .build();
  }

  public AudioTypeInfo getAudioTypeInfo() {
    return audioTypeInfo;
  }

  public IDataSource getDataSource() {
    return dataSource;
  }

  public long getEndMs() {
    return endMs;
  }

  public String getSourceId() {
    return sourceId;
  }

  /**
   * Two sources with the same id but different paths or time ranges are equal, so one can replace
   * the other as a set element or map key.
   */
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof MediaSource2)) {
      return false;
    }

    MediaSource2 other = (MediaSource2) obj;
    return DataSourceUtil.areEqual(this.sourceId, other.sourceId);
  }

  public String getPath() {
    return path;
  }

  public long getStartMs() {
    return startMs;
  }

  public PlayStream getStream() {
    return stream;
  }

  @Override
  public int hashCode() {
    // Uses only sourceId to stay consistent with equals; a null id hashes to 0.
    return sourceId == null ? 0 : sourceId.hashCode();
  }

  @Override
  public String toString() {
    return "MediaSource{"
            + "id='"
            + sourceId
            + '\''
            + ", path='"
            + path
            + '\''
            + ", stream="
            + stream
            + ", dataSource="
            + dataSource
            + ", startMs="
            + startMs
            + ", endMs="
            + endMs
            + ", audioTypeInfo="
            + audioTypeInfo
            + '}';
  }

  private MediaSource2(final String sourceId, final String path, final PlayStream stream, final IDataSource dataSource ,final long startMs, final long endMs, AudioTypeInfo audioTypeInfo) {
    this.sourceId = sourceId;
    this.path = path;
    this.stream = stream;
    this.dataSource = dataSource;
    this.startMs = startMs;
    this.endMs = endMs;
    this.audioTypeInfo = audioTypeInfo;
  }

  /**
   * Each field is assigned once in the constructor; references are kept as passed in, and the
   * objects they point to are not copied here.
   */
  private final String sourceId;
  private final String path;
  private final PlayStream stream;
  private final IDataSource dataSource;
  private final long startMs;
  private final long endMs;
  private final AudioTypeInfo audioTypeInfo;

}

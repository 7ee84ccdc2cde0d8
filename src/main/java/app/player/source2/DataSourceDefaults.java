package app.player.source2;

import com.zaltatro.player.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

/** Default method bodies of {@link DataSource}. */
public final class DataSourceDefaults{

  /**
   * Default response headers of a {@link DataSource}.
   *
   * @return An empty map.
   */
  public static Map getResponseHeaders(DataSource dataSource) {
    // Always returns an empty map, whatever dataSource is passed.
    return Collections.emptyMap();
  }

}

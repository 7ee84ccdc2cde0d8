package com.zaltatro.common.player.kugouplayer;

import androidx.annotation.Keep;

/**
 * Kept through code shrinking so its members stay reachable by name.
 */
@Keep
public interface IDataSource {
	/**
	 * Possible values returned by type().
	 */
	int DEAFULT_DATASOURCE = 0;
	int FILE_DATASOURCE = 1;
	int HTTP_DATASOURCE = 2;
	int RTMP_DATASOURCE = 3;
	int STREAM_DATASOURCE = 4;

	/**
	 * @return 当前媒体的多媒体类型。
	 */
	int type();

	/**
	 * @return DataSource是否支持seek
	 */
	boolean supportSeek();

	/**
	 * 调整当前DataSource的播放位置
	 * 
	 * @param offset
	 *            播放位置
	 */
	void seek(long offset);

	/**
	 * @return 当前DataSource的CommonFile的base byte[]
	 */
	byte[] urlBytes();

	/**
	 * @return DataSource的大小
	 */
	long size();

	/**
	 * Open this data source
	 * 
	 * @return 0 if success
	 */
	int open();

	/**
	 * @param buffer
	 * @param size
	 * @return 成功读取的字节数，-1为读取到文件末尾
	 */
	int read(byte[] buffer, int size);

	/**
	 * Close this data source
	 * 
	 * @return Zero on success, -1 on error
	 */
	int close();
}

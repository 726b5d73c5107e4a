/*
 * Declares Retrofit calls for a cloud disk's xpan REST API. Three of them list a directory, fetch
 * file metadata by fs ids and read account info, and each sends a caller-chosen User-Agent header
 * with the access token as a query parameter. Two more download from a full URL and return the
 * body unparsed.
 */
package com.evdevan.xun.netdisk.request.interfaces;

import com.evdevan.xun.netdisk.request.bean.FileListResponse;
import com.evdevan.xun.netdisk.request.bean.FileMetasResponse;
import com.evdevan.xun.netdisk.request.bean.UserInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitService {
    /**
     * desc=1 and method=list are fixed in the URL, so per call only dir, order, start, limit and
     * web can change.
     */
    @GET("https://pan.baidu.com/rest/2.0/xpan/file?method=list&desc=1")
    Call<FileListResponse> getFileList(
            @Header("User-Agent") String userAgent,
            @Query("access_token") String accessToken,
            @Query("dir") String dir,
            @Query("order") String order,
            @Query("start") int start,
            @Query("limit") int limit,
            @Query("web") String web
    );

    /**
     * fsids goes out as one string, so callers must serialise their id list themselves before the
     * call.
     */
    @GET("https://pan.baidu.com/rest/2.0/xpan/multimedia?method=filemetas")
    Call<FileMetasResponse> getFileMetas(
            @Header("User-Agent") String userAgent,
            @Query("access_token") String accessToken,
            @Query("fsids") String fsids,
            @Query("dlink") int dlink,
            @Query("thumb") int thumb
    );

    @GET("https://pan.baidu.com/rest/2.0/xpan/nas?method=uinfo")
    Call<UserInfo> getUserInfo(
            @Header("User-Agent") String userAgent,
            @Query("access_token") String accessToken);
    @GET
    Call<ResponseBody> downloadFile(@Url String url, @Query("access_token") String accessToken);

    /**
     * Unlike downloadFile, this sends no access token and no User-Agent header.
     */
    @GET
    Call<ResponseBody> downloadIcon(@Url String url);
}

/*
 * Runs network calls in coroutines and hands their results to the UI as LiveData. It offers three
 * launch variants. launch shows a network-error toast for network exceptions and emits a -999
 * ResponseBody. launch2 turns every failure into a ResponseBody through ExceptionEngine. launch3
 * forwards a LiveData source into a shared MediatorLiveData. In launch and launch2 a
 * ConnectException restarts the block up to MAX_RETRIES times before the error handling runs.
 * objectToRequestBody turns files, strings or other objects into OkHttp request bodies for the
 * calls.
 */
package com.evdevan.xun.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ActivityUtils
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.base.error.ExceptionEngine
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URLConnection
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

abstract class BaseViewModel : ViewModel() {
    /**
     * launch3 writes here by default. Because the element type is Any, launch3 must cast it
     * unchecked to its own ResponseBody<T>.
     */
    val responseLiveData by lazy {//观察者
        MediatorLiveData<ResponseBody<Any>>()
    }
    /**
     * Resolved from whatever activity is on top at the first read, then cached for the life of the
     * view model; the cast fails if the application is not a BralalorApp.
     */
    val mApp: BralalorApp by lazy {ActivityUtils.getTopActivity().application as BralalorApp}//application
    /** The view models' Kotlin code reads the application as getMApp(); the JVM name keeps it apart from mApp's getter. */
    @JvmName("getAppOfModel")
    fun getMApp(): BralalorApp = mApp

    companion object {
        /**
         * Two retries means at most three attempts, for example three failed connects before the
         * ConnectException reaches catch.
         */
        private const val MAX_RETRIES = 2L//重试次数
        const val CONTENT_TYPE_JSON = "application/json; charset=utf-8"
        const val CONTENT_TYPE_MULTIPART = "multipart/form-data"
        const val CONTENT_TYPE_OTCET_STREAM = "application/octet-stream; charset=utf-8"
    }

    /**
     * 启动一个协程发起请求,返回LiveData
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> launch(block: suspend () -> T?): LiveData<T> {
        // The block runs once per collection and its value is cast unchecked to T, so a null
        // result is emitted as null. retry re-collects this flow and so calls block again.
        // flowOn(IO) covers both the block and retry, while catch runs downstream in the LiveData
        // collector's context.
        return flow {
            emit(block() as T)
        }
            .retry(MAX_RETRIES){e ->
                return@retry e is ConnectException
            }//连接异常时重试两次，如果还有问题则抛出异常
            .flowOn(Dispatchers.IO)
            .catch { e ->
                println("捕获到了异常 --${e.message}")
                // 网络类异常：提示网络错误并返回统一的错误结果
                when (e) {
                    is UnknownHostException -> {
                        //可以放在其他需要显示的协程中处理。 eg协程作用域
                        withContext(Dispatchers.Main) {
                            // The toast is guarded so a failure to show it cannot stop the error
                            // value below from being emitted.
                            try {
                                val mContext = ActivityUtils.getTopActivity()
                                if (mContext != null) {
                                    ToastUtil3.showToast(mContext, mContext.getString(R.string.network_error))
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        try {
                            // The error value is a ResponseBody with code -999 cast to T, so
                            // observers can tell a network failure from a server reply by that
                            // code.
                            emit(ResponseBody<T>(-999, "接口异常", null) as T)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    is SocketTimeoutException -> {
                        //可以放在其他需要显示的协程中处理。 eg协程作用域
                        withContext(Dispatchers.Main){
                            try {
                                val mContext = ActivityUtils.getTopActivity()
                                if (mContext != null) {
                                    ToastUtil3.showToast(mContext, mContext.getString(R.string.network_error))
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        try {
                            emit(ResponseBody<T>(-999, "接口异常", null) as T)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    is ConnectException -> {
                        //可以放在其他需要显示的协程中处理。 eg协程作用域
                        withContext(Dispatchers.Main){
                            // A ConnectException reaches here only after every retry failed. It is
                            // a SocketException subclass, so this branch must stay above the
                            // SocketException one to be matched.
                            try {
                                val mContext = ActivityUtils.getTopActivity()
                                if (mContext != null) {
                                    ToastUtil3.showToast(mContext, mContext.getString(R.string.network_error))
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        try {
                            emit(ResponseBody<T>(-999, "接口异常", null) as T)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    is SocketException -> {
                        //可以放在其他需要显示的协程中处理。 eg协程作用域
                        withContext(Dispatchers.Main){
                            try {
                                val mContext = ActivityUtils.getTopActivity()
                                if (mContext != null) {
                                    ToastUtil3.showToast(mContext, mContext.getString(R.string.network_error))
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        try {
                            emit(ResponseBody<T>(-999, "接口异常", null) as T)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    is IOException -> {
                        // Other IOExceptions count as network errors only if the message mentions
                        // network, host or connection in any case, for example "Connection reset".
                        // A null message or any other text, and every non-IO exception in the else
                        // branch, emits nothing, so the LiveData gets no value.
                        if (e.message?.contains("network", ignoreCase = true) == true ||
                            e.message?.contains("host", ignoreCase = true) == true ||
                            e.message?.contains("connection", ignoreCase = true) == true) {
                            //可以放在其他需要显示的协程中处理。 eg协程作用域
                            withContext(Dispatchers.Main){
                                try {
                                    val mContext = ActivityUtils.getTopActivity()
                                    if (mContext != null) {
                                        ToastUtil3.showToast(mContext, mContext.getString(R.string.network_error))
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                            try {
                                emit(ResponseBody<T>(-999, "接口异常", null) as T)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                    else -> {
                        //作为默认，当以上情况都不是时候，按默认处理
                    }
                }
            }
            .asLiveData()
    }
    /**
     * 启动一个协程发起请求,返回LiveData
     */
    fun <T> launch2(block: suspend ()-> ResponseBody<T>?):LiveData<ResponseBody<T>>{
        // The NullPointerException from a null reply is not a ConnectException, so it is not
        // retried.
        return flow {
            // A reply without a body fails like any other error below.
            emit(block()!!)
        }
            .retry(MAX_RETRIES){e ->
                return@retry e is ConnectException
            }//连接异常时重试两次，如果还有问题则抛出异常
            .flowOn(Dispatchers.IO)
            .catch {e->
                val errorResponseBody = ExceptionEngine.handleException<T>(e)
                // Unlike launch, every failure here yields exactly one emitted value, built by
                // ExceptionEngine for the same T.
                emit(errorResponseBody)
            }
            .asLiveData()
    }
    /**
     * 通过MediatorLiveData封装了异常处理并返回统一结果
     * result 返回结果
     * loading 是否需要显示加载信息
     * block 要执行的方法体
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> launch3(
        result: MediatorLiveData<ResponseBody<T>> = responseLiveData as MediatorLiveData<ResponseBody<T>>,
        loading: Pair<Boolean,String?> = Pair(false,null),
        block: ()-> LiveData<ResponseBody<T>>):Job{
        // viewModelScope runs on the main thread, so addSource and result.value are set there
        // after withContext returns. Only building the LiveData happens on IO. launch3 never
        // removes the source, so each call adds another source that stays attached to result.
        return viewModelScope.launch {
            try {
                if (loading.first) {
                    //显示loading数据
                }
                val source = withContext(Dispatchers.IO) {
                    block()
                }
                result.addSource(source) {
                    result.value = it
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Code 999 marks a failure while building or attaching the source, apart from the
                // -999 used by launch.
                result.value = ResponseBody<T>(999,"出错了，请重试")
            }
        }
    }

    /**
     * 将object对象转换为RequestBody
     */
    protected fun objectToRequestBody(
        obj: Any,
        contentType: String? = null,
        name: String = "files"
    ): RequestBody {
        // A List becomes a multipart body with one part per file, all under name. A File is sent
        // raw, a String is sent as is, and any other object is serialized to JSON by Gson.
        // contentType, when given, replaces the guessed or JSON default type.
        val body:RequestBody = when (obj) {
            is List<*> -> {
                // No type is set on the builder, so OkHttp's default multipart/mixed applies to
                // the envelope, while contentType applies to each part. OkHttp's build() throws
                // for an empty list because a multipart body needs at least one part.
                val builder = MultipartBody.Builder()
                obj.forEach {
                    // One non-File element anywhere throws, and the parts already added are
                    // dropped with the builder.
                    if (it !is File) {
                        throw IllegalArgumentException("argument type exception(not List<File>)")
                    }
                    // Without contentType the type is guessed from the file extension, for example
                    // "a.png" gives "image/png". An unknown extension gives null, and the part is
                    // then sent with no media type.
                    val type: String? = contentType ?: URLConnection.guessContentTypeFromName(it.name)
                    val requestBody = it.asRequestBody(type?.toMediaTypeOrNull())
                    builder.addFormDataPart(name, it.name, requestBody)
                }
                builder.build()
            }
            is File -> {
                val type: String? = contentType ?: URLConnection.guessContentTypeFromName(obj.name)
                obj.asRequestBody(type?.toMediaTypeOrNull())
            }

            is String -> obj.toRequestBody((contentType ?: CONTENT_TYPE_JSON).toMediaTypeOrNull())
            else -> {
                // GsonUtils serializes the whole object, so its field names become the JSON keys.
                val gson = GsonUtils.toJson(obj)
                gson.toRequestBody((contentType ?: CONTENT_TYPE_JSON).toMediaTypeOrNull())
            }
        }
        return body
    }

    override fun onCleared() {
        // This cancels only coroutines in viewModelScope, such as those from launch3. The LiveData
        // from launch and launch2 run in the scope that asLiveData creates, which follows their
        // observers.
        viewModelScope.cancel()
        super.onCleared()
    }
}

/*
 * Sets up process-wide services once, when the application process starts. It stores itself and a
 * DaoHelper in companion fields so other code can reach them statically. It then initializes the
 * utility, image pipeline, push, HTTP and image picker libraries, and finally registers activity
 * lifecycle logging. The push registration id is read right after JPush is initialized and cached
 * in GlobalConfig, where InitAct later picks it up and sends it to the server.
 */
package com.brilara.tianyu.tycustomer

import android.app.Application

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.Utils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.CropImageView
import com.lzy.okgo.OkGo
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.brilara.tianyu.tycustomer.common.ActLifecycle
import com.brilara.tianyu.tycustomer.common.GlideImageLoader
import com.brilara.tianyu.tycustomer.common.GlobalConfig
import com.brilara.tianyu.tycustomer.db.DaoHelper

import java.util.concurrent.TimeUnit
import java.util.logging.Level

import okhttp3.OkHttpClient

class TyCustomerApp : Application() {
    companion object {
        /**
         * Assigned first thing in onCreate, so every later step can read it. Reading it before
         * onCreate runs throws UninitializedPropertyAccessException.
         */
        lateinit var app: TyCustomerApp
        /**
         * Assigned only after the network and picker setup in onCreate. Database access through it
         * fails if attempted earlier.
         */
        lateinit var mDaoHelper: DaoHelper
    }

    /**
     * Passed with DBVERSION to the DaoHelper constructor to name and version the local database.
     */
    val DBNAME = "brilara_tycustomer_common"
    val DBVERSION = 1

    override fun onCreate() {
        super.onCreate()
        app = this
        Utils.init(this)
        // Fresco is configured to use buffer memory chunks instead of the default pipeline config.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        GlobalConfig.setRegistration_Id(JPushInterface.getRegistrationID(this))
        initOkGo()
        initImgPicker()
        mDaoHelper = DaoHelper(this, DBNAME, DBVERSION)
        registerActivityLifecycleCallbacks(ActLifecycle())
    }

    /**
     * Builds one OkHttpClient and installs it into the OkGo singleton, so every OkGo request in
     * the app shares its interceptor and timeouts.
     */
    fun initOkGo() {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("ExampleApp")
        // Request bodies carry passwords and tokens, so they are not logged
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE)
        loggingInterceptor.setColorLevel(Level.INFO)
        builder.addInterceptor(loggingInterceptor)
        // Reads and writes may each take up to 15 s, while opening a connection is limited to 8 s.
        builder.readTimeout(15000L, TimeUnit.MILLISECONDS)//读取超时
        builder.writeTimeout(15000L, TimeUnit.MILLISECONDS)//写入超时
        builder.connectTimeout(8000L, TimeUnit.MILLISECONDS)//链接超时
        // init must precede setOkHttpClient because both act on the same singleton returned by
        // getInstance.
        OkGo.getInstance().init(this).setOkHttpClient(builder.build())
    }


    /**
     * 第三方图片选择器
     */
    fun initImgPicker() {
        // ImagePicker is a shared singleton, so any screen that opens the picker inherits single
        // selection with a limit of one, a camera button and cropping off, unless it overrides
        // these.
        val instance = ImagePicker.getInstance()
        // 设置图片加载器
        instance.setImageLoader(GlideImageLoader())
        // 显示拍照按钮
        instance.setShowCamera(true)
        // 是否允许裁剪
        instance.setCrop(false)
        // 单选模式
        instance.setMultiMode(false)
        // 是否按矩形区域保存
        instance.setSaveRectangle(true)
        // 选中数量限制
        instance.setSelectLimit(1)
        // 裁剪框的形状
        instance.setStyle(CropImageView.Style.RECTANGLE)
        // 裁剪框的宽度。单位像素
        instance.setFocusWidth(500)
        // 裁剪框的高度。单位像素
        instance.setFocusHeight(500)
        // 保存文件的宽度
        instance.setOutPutX(150)
        // 保存文件的高度。单位像素
        instance.setOutPutY(150)
    }

}

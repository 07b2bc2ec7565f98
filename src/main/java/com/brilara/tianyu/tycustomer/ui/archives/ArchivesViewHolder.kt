/*
 * Shows one archive row and runs its download-then-open flow. showData fills the text views,
 * stores the ArchivesInfo as the itemView tag and resets the buttons to download-only. A download
 * click reads that tag, swaps the button for a progress bar and fetches info.url as a file. On
 * success the saved path becomes the open button's tag, which the open click passes to
 * FileOpenIntent. The buttons cycle through download, progress bar and open.
 */
package com.brilara.tianyu.tycustomer.ui.archives

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.tool.FileOpenIntent
import com.brilara.tianyu.tycustomer.tool.LogUtil
import com.brilara.tianyu.tycustomer.tool.ToastUtils

import java.io.File

class ArchivesViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

    var arc_name: TextView? = v.findViewById(R.id.arc_name)
    var arc_type: TextView? = v.findViewById(R.id.arc_type)
    var arc_cre_time: TextView? = v.findViewById(R.id.arc_cre_time)
    var download: TextView? = v.findViewById(R.id.download)
    var download_pro: ProgressBar? = v.findViewById(R.id.download_pro)

    var open: TextView? = v.findViewById(R.id.open);

    init {
        // The tag is the local file path set in onSuccess. Any failure to start a viewer, such as
        // no app for the file type, shows a toast naming the path.
        open!!.setOnClickListener(View.OnClickListener { v ->
            val tag = v.tag as String
            try {
                v.context.startActivity(FileOpenIntent.getOpenFileIntent(tag.trim(), v.context));
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(v.context, "没有找到可以打开“" + tag + "”的应用", Toast.LENGTH_SHORT).show()
            }
        })
        download!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The info comes from the tag set in showData, so the holder must be bound before it is
        // clicked.
        val info = itemView.tag as ArchivesInfo
        download_pro!!.visibility = View.VISIBLE
        download!!.visibility = View.GONE
        open!!.visibility = View.GONE
        // A max of 100 matches the percent computed in downloadProgress.
        download_pro!!.max = 100
        OkGo.post<File>(info.url).execute(object : FileCallback() {
            override fun onSuccess(response: Response<File>) {
                LogUtil.i("download_pro", "  onSuccess: " + response.body())
                // A holder rebound to another row meanwhile keeps that row's buttons.
                if (itemView.tag !== info) return
                open!!.tag = response.body().path
                open!!.visibility = View.VISIBLE
                download!!.visibility = View.GONE
                download_pro!!.visibility = View.GONE
            }

            override fun downloadProgress(progress: Progress) {
                super.downloadProgress(progress)
                // Example: 512 of 2048 bytes gives 25.0, and the bar is set to 25.
                val percent = progress.currentSize.toDouble() / progress.totalSize * 100
                LogUtil.i("download_pro", "  currentSize: " + progress.currentSize + " / " + progress.totalSize + " / " + percent)
                download_pro!!.progress = percent.toInt()
            }

            // Bringing the download button back allows a retry. The open button stays hidden.
            override fun onError(response: Response<File>) {
                super.onError(response)
                download_pro!!.visibility = View.GONE
                download!!.visibility = View.VISIBLE
                ToastUtils.showToast("网络不通畅 下载失败")
            }
        });

    }

    fun showData(mArchivesInfo: ArchivesInfo) {
        arc_name!!.text = mArchivesInfo.name + "   "
        // A null type throws here; the label comes from ArcType.
        arc_type!!.text = ArcType.getTypeName(mArchivesInfo.type!!)


        // Rebinding a recycled holder replaces this tag, which onClick reads, and brings back the
        // download button.
        itemView.tag = mArchivesInfo
        download!!.visibility = View.VISIBLE
        download_pro!!.visibility = View.GONE
        open!!.visibility = View.GONE
        arc_cre_time!!.text = mArchivesInfo.createDate
    }

}

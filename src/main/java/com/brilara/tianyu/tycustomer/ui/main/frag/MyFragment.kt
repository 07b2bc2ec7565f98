/*
 * Builds the user's "my" page: one clickable row per MyItems entry, a header filled from the
 * user_detail endpoint, a logout button and a link to the user info screen. onRefresh is the
 * single loading path; it is triggered by the activity-created hook, by every onResume and by
 * pull-to-refresh, and it needs the fragment view to exist because it looks views up through
 * view!!. A successful load writes the header views, copies the fields into
 * GlobalConfig.mUserEntity and persists that entity through UserProvider. The avatarUrl field
 * carries the last loaded avatar to the user info screen.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutCompat
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.Router
import com.brilara.tianyu.tycustomer.common.BaseFragment
import com.brilara.tianyu.tycustomer.common.GlobalConfig
import com.brilara.tianyu.tycustomer.db.UserProvider
import com.brilara.tianyu.tycustomer.net.NetActionXMG
import com.brilara.tianyu.tycustomer.net.NetBaseEntity
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

class MyFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays null until a successful load with a non-failing data object; the user info click
     * passes whatever value it holds at that moment.
     */
    var avatarUrl: String? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_my, container, false)
        val itemRoot = rootView.findViewById<LinearLayoutCompat>(R.id.item_box)

        // Rows are added in the enum's declaration order, so reordering MyItems reorders the page.
        for (item in MyItems.values()) {
            val row = inflater.inflate(R.layout.fg_my_opbox_item, itemRoot, false) as ViewGroup
            val pic = row.findViewById<ImageView>(R.id.item_pic)
            val name = row.findViewById<TextView>(R.id.item_name)

            pic.setImageResource(item.drawID)
            name.text = item.itemName

            // The listener reads the entry back from the clicked view's tag rather than from the
            // loop variable, so each row opens the activity stored on that row.
            row.tag = item
            row.setOnClickListener(object : View.OnClickListener {
                override fun onClick(clickedView: View?) {
                    val item = clickedView!!.tag as MyItems
                    activity!!.startActivity(Intent(activity!!, item.actClass))
                }
            })
            itemRoot.addView(row)

            //修改密码是最后一项，隐藏它的分割线
            if (item.drawID == R.drawable.icon_change_pw) {
                val splitLine = row.getChildAt(row.childCount - 1)
                splitLine.visibility = View.GONE
            }
        }

        val pullToFresh = rootView.findViewById<SwipeRefreshLayout>(R.id.refresh)
        pullToFresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context!!, R.color.tycustomer_color))
        pullToFresh.setColorSchemeColors(Color.WHITE)
        pullToFresh.setOnRefreshListener(this)


        val logout = rootView.findViewById<Button>(R.id.logout)
        logout!!.setOnClickListener {
            UserProvider().logoutAll()
            Router.openLoginAct(activity)
            // Runs after the local user data is cleared, and only the device registration is
            // reported; the activity finishes without waiting for the response.
            loginJiGuang()
            activity!!.finish()
        }

        val userinfo = rootView.findViewById<View>(R.id.to_user_info)
        userinfo!!.setOnClickListener { Router.openUserInfoAct(activity!!, avatarUrl) }
        return rootView
    }

    /**
     * 调用极光的接口
     */
    fun loginJiGuang() {
        // Read at call time from GlobalConfig, so it is whatever id is stored when logout is
        // pressed.
        var registration_id = GlobalConfig.registration_Id
        OkGo.post<String>(UrlManager.getUrl(NetActionXMG.updatedeviceInfo.childUrl))
                .params("registrationId", registration_id)
                .params("platform", "android")
                .params("canPush", false)
                .execute(object :StringCallback(){
                    // The response is only logged; nothing else reads it, and error responses are
                    // not handled here.
                    override fun onSuccess(response: Response<String>?) {
                        Log.d("Longing",response!!.body().toString())
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        // Every return to the fragment starts a new user_detail request, so data changed while
        // another activity was in front shows up here.
        onRefresh()
    }

    override fun activityCreated(savedInstanceState: Bundle?) {
        onRefresh()
    }

    override fun onRefresh() {
        val pullToFresh = view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)
        // The spinner is shown for programmatic calls too, not only for user pulls, and is cleared
        // only in onFinish.
        pullToFresh.setRefreshing(true)
        OkGo.post<String>(UrlManager.getUrl(NetActionXMG.user_detail.childUrl))
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        try {

                            val json = response!!.body()

                            // Only the code is read first; any code other than success leaves the
                            // header and the stored user untouched.
                            val code = JSON.parseObject(json, NetBaseEntity::class.java).code

                            if (code == NetCode.success.netCode) {

                                val jsonObject = JSONObject(json)
                                val data = jsonObject.getJSONObject("data")

                                // Each get call throws if its key is missing or has the wrong
                                // type; the catch below then skips all updates that follow, while
                                // avatarUrl may already have been replaced.
                                avatarUrl = data.getString("avatarUrl")
                                val nickname = data.getString("nickname")
                                val name = data.getString("name")
                                val mobile = data.getString("mobile")
                                val sex = data.getInt("sex")
                                val age =data.getInt("age")

                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    Glide.with(view!!.findViewById<CircleImageView>(R.id.user_pic)).load(avatarUrl).into(view!!.findViewById<CircleImageView>(R.id.user_pic))
                                }
                                // Example: nickname "" and name "A" puts "A" in the name label;
                                // nickname "B" puts "B" there.
                                if (TextUtils.isEmpty(nickname)) {
                                    view!!.findViewById<TextView>(R.id.user_name).text = name
                                } else {
                                    view!!.findViewById<TextView>(R.id.user_name).text = nickname
                                }
                                view!!.findViewById<TextView>(R.id.user_phone).text = mobile
                                GlobalConfig.mUserEntity.age = age
                                GlobalConfig.mUserEntity.sex = sex
                                GlobalConfig.mUserEntity.mobile=mobile
                                // Copied from the label, so the stored nickname falls back to the
                                // name when the nickname is empty.
                                GlobalConfig.mUserEntity.nickName=view!!.findViewById<TextView>(R.id.user_name).text.toString()
                                GlobalConfig.mUserEntity.avatarUrl = avatarUrl
                                UserProvider().update(GlobalConfig.mUserEntity)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFinish() {
                        // Called after success or error; the safe-call chain handles a view that
                        // was already destroyed when the request ends.
                        view?.findViewById<SwipeRefreshLayout>(R.id.refresh)?.setRefreshing(false)
                    }
                })
    }

    /**
     * Visibility changes are ignored; loading depends only on the lifecycle calls above.
     */
    override fun isVisibleToUser(isVisibleToUser: Boolean) {

    }
}

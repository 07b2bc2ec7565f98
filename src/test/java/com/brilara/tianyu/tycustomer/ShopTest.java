/*
 * Walks the shop flow on the app's screens against the server. It covers the home product list
 * with refresh, product detail with specification labels and pictures, the buy popup's count and
 * total, and the order form with its address or service-user picker and invoice entry. It also
 * covers placement by public transfer or online pay, the Alipay and WeChat replies, and the order
 * list's pay and cancel. Accounts, addresses, service users and orders are created or read back
 * through api with a token from login. The helpers chain: openProduct waits for labels, openPopup
 * taps buy and takes the latest popup, writeOrder buys from it, and pick drives the picker the
 * order form started.
 */
package com.brilara.tianyu.tycustomer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brilara.tianyu.tycustomer.ui.activities.InvoiceActivity;
import com.brilara.tianyu.tycustomer.ui.activities.PayActivity;
import com.brilara.tianyu.tycustomer.ui.activities.ProductDetailActivity;
import com.brilara.tianyu.tycustomer.ui.activities.PublicTransferActivity;
import com.brilara.tianyu.tycustomer.ui.activities.WriteOrderActivity;
import com.brilara.tianyu.tycustomer.ui.activities.ZfbPayResultAct;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.Invoice;
import com.brilara.tianyu.tycustomer.ui.address.AddressAct;
import com.brilara.tianyu.tycustomer.ui.main.MainActivity;
import com.brilara.tianyu.tycustomer.ui.main.frag.HomeFragment;
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.TYDoctorSerCommodity;
import com.brilara.tianyu.tycustomer.ui.order.OrderAct;
import com.brilara.tianyu.tycustomer.ui.serpeople.SerPeopleAct;
import com.brilara.tianyu.tycustomer.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Products, detail and buy, write order, pay, orders. */
public class ShopTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode only with native graphics
    public void productsListRefreshesAndOpensDetail() {
        MainActivity main = signIn(DEMO_MOBILE, PASSWORD);
        HomeFragment home = null;
        // Of the fragments attached to MainActivity, the last HomeFragment found is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) home = (HomeFragment) f;
        RecyclerView list = home.getView().findViewById(R.id.pr_list);
        waitUntil("product rows", () -> row(list, 0) != null);
        // ids reads the fragment's loaded list, so the order and the missing c5 are checked on the
        // data rather than on the views.
        assertEquals("[c1, c2, c3, c4]", ids(home.getMTYDoctorSerCommodityList())); // c5 is off the shelf
        assertEquals("家用血压计", text(row(list, 0), R.id.pr_name));
        assertEquals("上臂式 智能测量", text(row(list, 0), R.id.pr_desc));
        waitPicture(row(list, 0), R.id.pr_pic);

        // Emptying the backing list before onRefresh means the four rows counted afterwards can
        // only come from the refresh reply.
        home.getMTYDoctorSerCommodityList().clear();
        list.getAdapter().notifyDataSetChanged();
        home.onRefresh(); // what the pull gesture calls
        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.pr_refresh);
        assertTrue(refresh.isRefreshing());
        // The wait needs the spinner stopped, exactly four items and row 1 bound, because the next
        // step taps inside row 1.
        waitUntil("reloaded rows", () -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 4 && row(list, 1) != null);

        tap(row(list, 1).findViewById(R.id.tv_homeFg_check_detail));
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        waitUntil("detail", () -> text(detail, R.id.tv_product_detail_product_name).equals("医用口罩"));
        waitPicture(detail.getWindow().getDecorView(), R.id.iv_product_detail_img);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void productDetailSpecChangesPriceAndBuyOpensOrder() {
        ProductDetailActivity detail = openProduct(signIn(DEMO_MOBILE, PASSWORD), "c1");
        assertEquals("家用血压计", text(detail, R.id.tv_product_detail_product_name));
        assertEquals("电子血压计，一键测量，大屏显示。", text(detail, R.id.tv_product_introduce));
        assertEquals("￥199", text(detail, R.id.tv_product_detail_price));
        RecyclerView labels = detail.findViewById(R.id.rel_product_label);
        assertEquals("语音款", text(row(labels, 1), R.id.tv_product_detail_label));
        RecyclerView pictures = detail.findViewById(R.id.rel_product_detail);
        assertEquals(2, pictures.getAdapter().getItemCount());
        waitUntil("picture row", () -> row(pictures, 0) != null);
        waitPicture(row(pictures, 0), R.id.iv_product_detail_item_img);
        // The second label switches the price from ￥199 to ￥259.
        tap(row(labels, 1));
        assertEquals("￥259", text(detail, R.id.tv_product_detail_price));

        View popup = openPopup(detail);
        assertEquals("￥259", text(popup, R.id.tv_buy_product_popup_price));
        waitPicture(popup, R.id.iv_buy_product_popup);
        tap(popup.findViewById(R.id.ib_buy_product_popup_add));
        assertEquals("2", text(popup, R.id.tv_buy_product_popup_count));
        // The popup total is count times the chosen price: 2 × 259 = ￥518.
        assertEquals("￥518", text(popup, R.id.tv_buy_product_popup_price));
        tap(popup.findViewById(R.id.bt_buy_product_popup_buy));
        WriteOrderActivity order = next(detail, WriteOrderActivity.class);
        // The order form receives the chosen label, the count and the total from the popup.
        assertEquals("语音款", text(order, R.id.tv_write_order_product_spec));
        assertEquals("x2", text(order, R.id.tv_write_order_count));
        assertEquals("￥518", text(order, R.id.tv_write_order_should_pay));
        waitPicture(order.getWindow().getDecorView(), R.id.iv_write_order_img);
    }

    @Test
    public void buyPopupKeepsCountWithinLimitsAndTotals() {
        View popup = openPopup(openProduct(signIn(DEMO_MOBILE, PASSWORD), "c2"));
        // At count 1, reduce is refused with a toast and the count stays 1.
        tap(popup.findViewById(R.id.ib_buy_product_popup_reduce));
        assertEquals("产品数量不能为0", lastToast());
        assertEquals("1", text(popup, R.id.tv_buy_product_popup_count));
        // The first 100 taps raise the count from 1 to 101 and the last one is refused with the
        // toast.
        for (int i = 0; i < 101; i++) tap(popup.findViewById(R.id.ib_buy_product_popup_add));
        assertEquals("已超过最大购买数量！", lastToast());
        assertEquals("101", text(popup, R.id.tv_buy_product_popup_count)); // the add check is count <= 100
        // c2's first specification costs ￥39.9, so 101 × 39.9 = ￥4029.9.
        assertEquals("￥4029.9", text(popup, R.id.tv_buy_product_popup_price));

        RecyclerView labels = popup.findViewById(R.id.rl_buy_product_popup_label);
        waitUntil("popup labels", () -> row(labels, 1) != null);
        tap(row(labels, 1)); // another specification starts again from one
        assertEquals("1", text(popup, R.id.tv_buy_product_popup_count));
        // The second label is ￥69 at count 1, and one more add gives 2 × 69 = ￥138.
        assertEquals("￥69", text(popup, R.id.tv_buy_product_popup_price));
        tap(popup.findViewById(R.id.ib_buy_product_popup_add));
        assertEquals("￥138", text(popup, R.id.tv_buy_product_popup_price));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void goodsOrderWithPickedAddressByPublicTransfer() throws Exception {
        String[] account = newAccount();
        // Both addresses exist before sign-in, so the form's first load is expected to show the
        // default one, 王五.
        addAddress(account[1], "王五", "13911110001", true);
        addAddress(account[1], "赵六", "13911110002", false);
        WriteOrderActivity order = writeOrder(signIn(account[0], PASSWORD), "c2");
        waitUntil("default address", () -> text(order, R.id.tv_write_order_user_info).equals("收货人:王五  13911110001"));
        click(order, R.id.rl_write_order_address);
        // Position 1 of the address picker is the non-default 赵六, whose name and address replace
        // the default.
        pick(order, AddressAct.class, R.id.address_list, 1);
        assertEquals("收货人:赵六  13911110002", text(order, R.id.tv_write_order_user_info));
        assertEquals("收货人地址:赵六家", text(order, R.id.tv_write_order_user_address));

        tapOnScreen(order.findViewById(R.id.checkBox_write_order_public_pay));
        click(order, R.id.bt_write_order_immediate_order);
        PublicTransferActivity transfer = next(order, PublicTransferActivity.class);
        // A new account has only this order, so it sits at index 0 of the server's list.
        JSONObject placed = orders(account[1]).getJSONObject(0);
        assertEquals("¥39.9", text(transfer, R.id.tv_price));
        assertEquals("订单编号：" + placed.getString("no"), text(transfer, R.id.tv_public_trans_order_number));
        assertEquals("对公转账", placed.getString("payType"));
        assertEquals("赵六家", placed.getJSONObject("person").getString("address"));
        // No invoice was entered, and public transfer leaves the order unpaid on the server.
        assertFalse(placed.getBooleanValue("isInvoice"));
        assertEquals("未付款", placed.getString("status"));
    }

    @Test
    public void serviceOrderWithPickedUserAndInvoicePaysOnline() throws Exception {
        String[] account = newAccount();
        // Two service users exist, so the c4 form first shows the default 孙七; position 1 of the
        // picker is 周八.
        addPerson(account[1], "孙七", "13911110003", true);
        addPerson(account[1], "周八", "13911110004", false);
        WriteOrderActivity order = writeOrder(signIn(account[0], PASSWORD), "c4");
        waitUntil("default service user", () -> text(order, R.id.tv_write_order_user_info).equals("服务人:孙七  13911110003"));
        click(order, R.id.rl_write_order_address);
        pick(order, SerPeopleAct.class, R.id.serpeople_list, 1);
        assertEquals("服务人:周八  13911110004", text(order, R.id.tv_write_order_user_info));

        click(order, R.id.tv_write_order_bill);
        InvoiceActivity invoice = next(order, InvoiceActivity.class);
        type(invoice, R.id.et_invoice_head, "某某公司");
        type(invoice, R.id.et_invoice_content, "服务费");
        type(invoice, R.id.et_invoice_tax_number, "91110000123456789X");
        click(invoice, R.id.bt_invoice_keep);
        // Saving the invoice finishes InvoiceActivity and marks the order form's bill row as
        // having an invoice.
        assertEquals("有发票", text(order, R.id.tv_write_order_bill));

        click(order, R.id.bt_write_order_immediate_order); // online pay is checked at first
        PayActivity pay = next(order, PayActivity.class);
        JSONObject placed = orders(account[1]).getJSONObject(0);
        // c4 costs 299 at count 1, shown as ¥299.0.
        assertEquals("¥299.0", text(pay, R.id.tv_price));
        assertEquals("订单编号：" + placed.getString("no"), text(pay, R.id.tv_pay_order_number));
        assertEquals(placed.getString("id"), pay.getIntent().getStringExtra("orderid"));
        assertEquals("在线支付", placed.getString("payType"));
        assertEquals("周八", placed.getJSONObject("person").getString("name"));
        assertTrue(placed.getBooleanValue("isInvoice"));
        JSONObject sent = placed.getJSONObject("invoice");
        // With 单位 left as the selected title, the invoice sent with the order carries the tax
        // number typed above.
        assertEquals("单位 增值税普通发票 某某公司 服务费 91110000123456789X", sent.getString("title") + " " + sent.getString("type")
                + " " + sent.getString("name") + " " + sent.getString("content") + " " + sent.getString("number"));
    }

    @Test
    public void orderWithoutDefaultsPromptsAndPicks() throws Exception {
        String[] account = newAccount();
        // Neither the address nor the service user is default, so each form shows the no-address
        // prompt until a row is picked.
        addAddress(account[1], "吴九", "13911110005", false);
        addPerson(account[1], "郑十", "13911110006", false);
        MainActivity main = signIn(account[0], PASSWORD);
        WriteOrderActivity goods = writeOrder(main, "c1");
        waitUntil("no address", () -> goods.findViewById(R.id.ll_write_order_no_address).getVisibility() == View.VISIBLE);
        assertEquals("请添加收货人信息", text(goods, R.id.tv_addoruser));
        click(goods, R.id.ll_write_order_no_address);
        pick(goods, AddressAct.class, R.id.address_list, 0);
        assertEquals("收货人:吴九  13911110005", text(goods, R.id.tv_write_order_user_info));
        assertEquals(View.GONE, goods.findViewById(R.id.ll_write_order_no_address).getVisibility());

        // c3 is a service product, so the same prompt asks for a service user and the picker is
        // SerPeopleAct.
        WriteOrderActivity service = writeOrder(main, "c3");
        waitUntil("no service user", () -> service.findViewById(R.id.ll_write_order_no_address).getVisibility() == View.VISIBLE);
        assertEquals("请添加服务使用人信息", text(service, R.id.tv_addoruser));
        click(service, R.id.ll_write_order_no_address);
        pick(service, SerPeopleAct.class, R.id.serpeople_list, 0);
        assertEquals("服务人:郑十  13911110006", text(service, R.id.tv_write_order_user_info));
    }

    /** Receives what InvoiceActivity posts. */
    public static class Invoices {
        /**
         * Invoices in the order they were posted; empty until InvoiceActivity accepts a form.
         */
        final List<Invoice> got = new ArrayList<>();

        @Subscribe
        public void on(Invoice invoice) {
            got.add(invoice);
        }
    }

    @Test
    public void invoiceChecksHeaderContentAndUnitTaxNumber() {
        InvoiceActivity invoice = launch(InvoiceActivity.class);
        Invoices posted = new Invoices();
        EventBus.getDefault().register(posted);
        try {
            // Each keep tap is refused on the first empty requirement in turn: header, then
            // content, then the tax number while 单位 is selected.
            click(invoice, R.id.bt_invoice_keep);
            assertEquals("发票抬头不能为空", lastToast());
            type(invoice, R.id.et_invoice_head, "张三");
            click(invoice, R.id.bt_invoice_keep);
            assertEquals("发票内容不能为空", lastToast());
            type(invoice, R.id.et_invoice_content, "服务费");
            click(invoice, R.id.bt_invoice_keep); // 单位 is checked at first
            assertEquals("纳税人识别号不能为空", lastToast());
            // None of the refused taps posted an Invoice or closed the screen.
            assertTrue(posted.got.isEmpty());
            assertFalse(invoice.isFinishing());

            invoice.findViewById(R.id.rb_invoice_personal).performClick(); // radio buttons have no click listener
            // Choosing 个人 hides the tax-number row, so keep no longer asks for it.
            assertEquals(View.GONE, invoice.findViewById(R.id.rela_sbh).getVisibility());
            invoice.findViewById(R.id.rb_zhuanpiao).performClick();
            click(invoice, R.id.bt_invoice_keep);
            assertTrue(invoice.isFinishing());
            Invoice sent = posted.got.get(0);
            assertEquals("个人 增值税专用发票 张三 服务费",
                    sent.getTitle() + " " + sent.getType() + " " + sent.getName() + " " + sent.getContent());
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    @Test
    public void payAnswersUnpaidOnAlipayAndWechat() throws Exception {
        String[] account = newAccount();
        JSONObject placed = placeOrder(account[1]);
        MainActivity main = signIn(account[0], PASSWORD);
        // PayActivity is started directly with the order id, total and order number a real order
        // would pass it.
        Intent intent = new Intent(main, PayActivity.class).putExtra("orderid", placed.getString("id"))
                .putExtra("allprice", 299.0).putExtra("order_number", placed.getString("no"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();

        click(pay, R.id.alipay_lin);
        ZfbPayResultAct alipay = next(pay, ZfbPayResultAct.class);
        assertTrue(PayActivity.mAlipay.contains(placed.getString("no"))); // the pay-info handed to Alipay
        // Alipay answers unpaid here, shown both as the toast and on ZfbPayResultAct.
        assertEquals("支付失败", lastToast());
        assertFailed(alipay);

        // mPayReq is static and may still hold a request from an earlier test, so it is cleared
        // before waiting for a new one.
        PayActivity.mPayReq = null;
        click(pay, R.id.wxpay_lin);
        waitUntil("WeChat pay request", () -> PayActivity.mPayReq != null);
        // The prepay id built for this order ends with the order id.
        assertTrue(PayActivity.mPayReq.prepayId.endsWith(placed.getString("id")));
        // WeChat's part: the user leaves without paying and WeChat answers the app's entry screen
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The bundle carries the cancelled PayResp and is addressed to WXPayEntryActivity in this
        // app's package, which must then show the failure.
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        MMessageActV2.send(pay, args);
        assertFailed(next(pay, WXPayEntryActivity.class));
        // After both failed replies the server still has the order unpaid.
        assertEquals("未付款", orders(account[1]).getJSONObject(0).getString("status"));
    }

    @Test
    public void ordersShowEmptyThenRowsThatPayAndCancel() throws Exception {
        String[] account = newAccount();
        signIn(account[0], PASSWORD);
        ActivityController<OrderAct> controller = Robolectric.buildActivity(OrderAct.class).setup();
        OrderAct orders = controller.get();
        // With no orders, the empty-state view shows and the refresh layout is hidden.
        waitUntil("empty state", () -> orders.findViewById(R.id.ll_order_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.order_refresh).getVisibility());

        JSONObject placed = placeOrder(account[1]);
        controller.pause().resume(); // back on the screen
        RecyclerView list = orders.findViewById(R.id.order_list);
        waitUntil("order row", () -> row(list, 0) != null);
        View row = row(list, 0);
        // One string joins the row's five fields so a single assertion checks them all for the
        // placed c4 order.
        assertEquals("专家问诊服务 单次 未付款 应付总额299 订单编号：" + placed.getString("no"),
                text(row, R.id.order_name) + " " + text(row, R.id.order_type_name) + " " + text(row, R.id.order_status)
                        + " " + text(row, R.id.order_all_price) + " " + text(row, R.id.order_id_));

        tap(row.findViewById(R.id.pay));
        PayActivity pay = next(orders, PayActivity.class);
        assertEquals(placed.getString("id"), pay.getIntent().getStringExtra("orderid"));
        assertEquals("¥299.0", text(pay, R.id.tv_price));

        // Cancel only opens a confirmation; the order is cancelled through that dialog's negative
        // button.
        tap(row.findViewById(R.id.cancel_));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_NEGATIVE)); // 确定
        waitUntil("cancelled row", () -> text(row, R.id.order_status).equals("已取消"));
        // A cancelled row hides both its pay and cancel buttons.
        assertEquals(View.GONE, row.findViewById(R.id.pay).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.cancel_).getVisibility());
        assertEquals("已取消", orders(account[1]).getJSONObject(0).getString("status"));
        // A fresh holder bound from the adapter checks the adapter's data, not only the row views
        // updated in place.
        RecyclerView.ViewHolder again = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(again, 0); // the row bound again shows the order as cancelled
        assertEquals("已取消", text(again.itemView, R.id.order_status));
        assertEquals(View.GONE, again.itemView.findViewById(R.id.pay).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static void assertFailed(Activity result) {
        // Shared by ZfbPayResultAct and WXPayEntryActivity, which use the same view ids and show
        // the same ¥299.0 order total.
        assertEquals("支付失败", text(result, R.id.pay_status));
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_fail).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.pay_sucess).getVisibility());
        assertEquals("¥299.0", text(result, R.id.tv_status_price));
    }

    /**
     * Returns once label row 0 is bound, so callers can tap labels or buy without waiting again.
     */
    private static ProductDetailActivity openProduct(MainActivity main, String id) {
        ProductDetailActivity.actionStart(main, id);
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        RecyclerView labels = detail.findViewById(R.id.rel_product_label);
        waitUntil("specification labels", () -> row(labels, 0) != null);
        return detail;
    }

    private static View openPopup(ProductDetailActivity detail) {
        click(detail, R.id.bt_product_detail_buy);
        // The popup is taken as the application's latest PopupWindow, so this must run right after
        // the tap that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Product detail -> buy popup -> buy, with the first specification and count 1. */
    private static WriteOrderActivity writeOrder(MainActivity main, String product) {
        ProductDetailActivity detail = openProduct(main, product);
        tap(openPopup(detail).findViewById(R.id.bt_buy_product_popup_buy));
        return next(detail, WriteOrderActivity.class);
    }

    /** Opens the picker the order screen started for a result and taps the row at position. */
    private static void pick(WriteOrderActivity order, Class<? extends Activity> picker, int listId, int position) {
        // The form starts the picker for a result, and the plain started-activity queue holds the
        // same start; draining it keeps a later next call from seeing it.
        Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
        shadowOf(order).getNextStartedActivity(); // the same start, in the plain list
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, the picker keeps whatever extras the order form passed
        // it.
        Activity list = Robolectric.buildActivity(picker, intent).setup().get();
        RecyclerView rows = list.findViewById(listId);
        waitUntil("rows to pick", () -> row(rows, position) != null);
        tap(row(rows, position));
        // Tapping a row is expected to finish the picker.
        assertTrue(list.isFinishing());
    }

    /** Waits until the backend's picture is decoded and shown. */
    private static void waitPicture(View root, int id) {
        SimpleDraweeView picture = root.findViewById(id);
        // Polls the Drawee hierarchy until it holds an image; the wait's message names the view by
        // its resource entry.
        waitUntil("picture " + root.getResources().getResourceEntryName(id), () -> picture.getHierarchy().hasImage());
    }

    private static View row(RecyclerView list, int position) {
        // Null until the holder for that adapter position is bound, which is why the waits poll
        // this.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void tap(View view) {
        // performClick must report that a listener ran; idling the main looper then runs posted
        // work before the next check.
        assertTrue(view.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String ids(List<TYDoctorSerCommodity> list) {
        List<String> ids = new ArrayList<>();
        for (TYDoctorSerCommodity c : list) ids.add(c.getId());
        // Rendered as a bracketed list such as [c1, c2], matching the assertion's text.
        return ids.toString();
    }

    /** Registers and signs in a new customer through the server's HTTP API: {mobile, token}. */
    private static String[] newAccount() {
        String mobile = newAccount("新用户");
        // The login reply's data field is the token used by the api calls below.
        return new String[]{mobile, api(null, "account/login", null, "mobile", mobile, "password", PASSWORD, "type", "1").getString("data")};
    }

    private static void addAddress(String token, String name, String mobile, boolean isDefault) throws IOException {
        // The default flag is sent as the text true or false, and the address is the name followed
        // by 家.
        api(token, "address/add", null, "name", name, "mobile", mobile, "address", name + "家", "default", "" + isDefault);
    }

    private static void addPerson(String token, String name, String mobile, boolean isDefault) throws IOException {
        // Every service user gets the same ID number, sex 1, age 30 and an empty picture URL.
        api(token, "servicepeople/add", null, "name", name, "mobile", mobile, "idCardNum", "110101199001011234",
                "default", "" + isDefault, "sex", "1", "age", "30", "idCardUrl", "");
    }

    /** An unpaid order for c4 (专家问诊服务, 单次, 299). */
    private static JSONObject placeOrder(String token) throws IOException {
        // The returned data object holds the id and no fields that the tests compare with the
        // screens.
        return api(token, "purchaseorder/add", "{\"commodityType\":\"服务\",\"payType\":\"在线支付\",\"isInvoice\":false,\"count\":1,"
                + "\"commodityId\":\"c4\",\"specificationId\":\"s41\",\"source\":\"APP\",\"servicepeople\":{\"name\":\"本人\","
                + "\"mobile\":\"13911110007\"},\"invoice\":{}}").getJSONObject("data");
    }

    private static JSONArray orders(String token) throws IOException {
        // Reads the rows of the first page, up to 20 orders, of this token's order list.
        return api(token, "purchaseorder/list", "{\"pageNum\":1,\"pageSize\":20}").getJSONObject("data").getJSONArray("rows");
    }
}

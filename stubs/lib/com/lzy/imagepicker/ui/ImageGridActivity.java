// Replacement for the ImagePicker library's com.lzy.imagepicker.ui.ImageGridActivity: a grid of the
// image files on the device's storage, drawn through ImagePicker's ImageLoader. In single mode (or a
// limit of 1) a tap returns that picture; in multi mode taps mark up to the limit and "完成" returns
// them. The result is RESULT_CODE_ITEMS with an ArrayList<ImageItem> under EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImageGridActivity extends Activity {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp"};

    private final List<File> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImagePicker picker;
    private TextView done;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        // The library lists pictures from the MediaStore and groups them by folder, while this
        // walks external storage itself, so it shows only files with the extensions in EXTENSIONS,
        // under directories it can list and whose names do not start with a dot.
        scan(Environment.getExternalStorageDirectory(), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {        // 新的在前
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        int pad = dp(12);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#303135"));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = text("图片");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = text("完成");
        done.setVisibility(multi() ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        bar.addView(done);

        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new Adapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(position, view);
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        if (images.isEmpty()) {
            TextView empty = text("没有图片");
            empty.setTextColor(Color.GRAY);
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
    }

    private boolean multi() {
        return picker.isMultiMode() && picker.getSelectLimit() > 1;
    }

    private void onPick(int position, View cell) {
        String path = images.get(position).getAbsolutePath();
        // In the library, single mode with crop turned on opens the crop screen before returning,
        // while here a tap returns the picture at once, since setCrop is ignored.
        if (!multi()) {
            ArrayList<ImageItem> one = new ArrayList<>();
            one.add(item(path));
            finishWith(one);
            return;
        }
        for (ImageItem it : selected) {
            if (it.path.equals(path)) {         // 再点一次取消
                selected.remove(it);
                cell.setAlpha(1f);
                updateDone();
                return;
            }
        }
        if (selected.size() < picker.getSelectLimit()) {
            selected.add(item(path));
            cell.setAlpha(0.5f);
            updateDone();
        }
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
    }

    private void finishWith(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private static ImageItem item(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }

    /** 递归找图片文件，跳过隐藏目录 */
    private static void scan(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f, out);
            } else {
                String name = f.getName().toLowerCase(Locale.ROOT);
                for (String ext : EXTENSIONS) {
                    if (name.endsWith(ext)) {
                        out.add(f);
                        break;
                    }
                }
            }
        }
    }

    private TextView text(String s) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(18);
        return tv;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            iv.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = images.get(position).getAbsolutePath();
            boolean marked = false;
            for (ImageItem it : selected) marked |= it.path.equals(path);
            iv.setAlpha(marked ? 0.5f : 1f);
            if (picker.getImageLoader() != null) {
                picker.getImageLoader().displayImage(ImageGridActivity.this, path, iv, cellSize, cellSize);
            }
            return iv;
        }
    }
}

/*
 * Binds FileItem entries to list and grid views in one of five display modes, given to the
 * constructor as viewMode. Callers pass items in with setItems and set checkable, showDate and
 * showIncludeCount. getView inflates a layout only when no view is recycled, keeps its children in
 * a ViewHolder tag, and on each bind sets icons, thumbnails from the shared ImageLoader, names,
 * counts and checkboxes by mode. Checkbox toggles go through ItemCheckListener, which writes each
 * item's hidden flag and calls refreshSelection to recount. As scroll listener it trims the image
 * cache when scrolling stops and clears it while the user drags or flings.
 */
package com.android.MKfilemanager20150120.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.UI.FileBrowserImageView;
import com.android.MKfilemanager20150120.thumbnail.DateFormatter;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileListAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener {
    /**
     * Compared with viewMode throughout getView; the literal values 4 (folder tiles from
     * folder_item) and 5 (picture tiles from picture_item) are handled as well, with no named
     * constant.
     */
    public static int MODE_LIST = 1;
    public static int MODE_SORT_GRID = 2;
    public static int MODE_GRID = 3;

    public LayoutInflater inflater = null;
    private FileOperator fileHelper = null;
    public Context context = null;
    public String directoryType = "LOCAL_DIRECTORY";

    // 文件列表项
    public List items = new ArrayList();
    // 是否显示多选框
    public boolean checkable = false;
    // 是否显示日期信息
    public boolean showDate = false;
    // 是否显示内含文件的数目
    public boolean showIncludeCount = false;
    /**
     * Recomputed by refreshSelection: true only when at least one item is selected and each
     * selected item's path is an existing directory according to fileHelper.
     */
    public boolean allSelectedStarred = true;
    // 多选时选了多少项
    public int selectedCount = 0;
    private DateFormatter dateFormatter = new DateFormatter();
    /**
     * Static, so every adapter shares one loader and each constructor reassigns it; cache clearing
     * caused by one list's scrolling therefore reaches the thumbnails of all of them.
     */
    public static ImageLoader imageLoader = null;
    /**
     * Decides both which child views getView looks up when a row is inflated and which binding
     * branch runs; getItemLayout overrides read it as well.
     */
    public int viewMode;

    // 构造方法
    public FileListAdapter(Context context, int viewMode) {
        // Leaves directoryType at its default; the other constructor differs only in setting it.
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.viewMode = viewMode;
        fileHelper = new FileOperator(this.context);
        imageLoader = ImageLoader.getInstance(this.context);
    }

    public FileListAdapter(Context context, int viewMode, String directoryType) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.viewMode = viewMode;
        this.directoryType = directoryType;
        fileHelper = new FileOperator(this.context);
        imageLoader = ImageLoader.getInstance(this.context);
    }

    // 获取布局ID
    public int getItemLayout() {
        // Layout inflated for each new view; FileGridAdapter overrides it for grid tiles, and
        // modes 4 and 5 throw this layout away and inflate their own in getView.
        return R.layout.listfile_item;
    }

    // 获取文件列表项
    public FileItem getFileItem(int position) {
        // Throws if position is out of range or the element is not a FileItem.
        return (FileItem) items.get(position);
    }

    // 绑定多选框
    public void bindCheckBox(ViewHolder holder, FileItem item) {
        // The listener is attached before setChecked because, on a recycled row, a state change
        // from setChecked fires the listener; attaching first makes that call update this item and
        // its drawable, not the row's previous item.
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this,
                item));
        // The item's hidden flag serves as its checked state.
        holder.checkBox.setChecked(item.isHidden());
    }

    // 添加和设置文件列表项
    public void setItems(List lstFile) {
        // Builds a new list instead of clearing the old one, so a list taken earlier from getItems
        // stops tracking the adapter. Each element is cast to FileItem, so another type throws
        // ClassCastException here. No notifyDataSetChanged is issued, so the caller triggers the
        // redraw.
        items = new ArrayList();
        for (Iterator iterator = lstFile.iterator(); iterator.hasNext();) {
            items.add((FileItem) iterator.next());
        }
    }

    // 是否显示内含文件的数目
    public void setShowIncludeCount(boolean isShow) {
        showIncludeCount = isShow;
    }

    // 设置是否显示日期信息
    public void setShowDate(boolean isShow) {
        showDate = isShow;
    }

    // 获取是否显示日期信息
    public boolean getShowDate() {
        return showDate;
    }

    // 获取文件列表项
    public List getItems() {
        // Returns the live list, so changes made by the caller change what the adapter shows.
        return items;
    }

    // 设置是否显示多选框
    public void setCheckable(boolean enable) {
        checkable = enable;
    }

    // 是否显示多选框
    public boolean isCheckable() {
        return checkable;
    }

    // 多选时这是显示的多选的次数
    public void refreshSelection() {
        // Both outputs are rebuilt from scratch over every item; for example three checked items,
        // one of whose paths is not an existing directory, give selectedCount 3 and
        // allSelectedStarred false.
        selectedCount = 0;
        allSelectedStarred = true;
        FileItem item = null;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            item = (FileItem) iterator.next();
            if (item.isHidden()) {
                selectedCount++;
                if (!fileHelper.isExistingDir(item.getPath())) {
                    allSelectedStarred = false;
                }
            }
        }

        // With nothing selected the loop leaves the flag true, so it is forced false here.
        if (selectedCount == 0) {
            allSelectedStarred = false;
        }
    }

    // 返回列表项的数量
    @Override
    public int getCount() {
        return items.size();
    }

    // 返回当前的item
    @Override
    public Object getItem(int position) {
        return getFileItem(position);
    }

    // 返回当前项的ID
    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with a file when the list changes.
        return position;
    }

    // 获取视图
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        // A negative position or one above items.size() is only logged, and the given view is
        // returned as passed.
        if (position > items.size() || position < 0) {
            Log.e("filelistAdapter", "items.size = " + items.size()
                    + ", position = " + position);
        } else {
            FileItem item = (FileItem) items.get(position);
            // The child lookups run once per inflated view; recycled views bring back the holder
            // stored in their tag.
            if (view == null) {
                // With no parent given, the layout_ attributes on the item layout's root are not
                // applied.
                view = inflater.inflate(getItemLayout(),// 获取item的布局
                        null, false);
                holder = new ViewHolder(this);
                if (viewMode == MODE_LIST) {
                    holder.icon = (FileBrowserImageView) view.findViewById(R.id.fileicon);

                    holder.checkBox = (CheckBox) view
                            .findViewById(R.id.file_checkbox);
                    // The off drawable is set by hand; ItemCheckListener switches between it and
                    // the on drawable when the box is toggled.
                    holder.checkBox
                            .setButtonDrawable(R.drawable.common_checkbox_off_background_focus);
                    holder.newFolderLabel = (TextView) view
                            .findViewById(R.id.newfolder);
                    holder.sizeAndDate = view.findViewById(R.id.sizeanddate);
                    holder.name = (TextView) view.findViewById(R.id.filename);
                    holder.size = (TextView) view.findViewById(R.id.filesize);
                    holder.date = (TextView) view.findViewById(R.id.filedate);
                } else if (viewMode == MODE_SORT_GRID) {
                    holder.icon = (ImageView) view.findViewById(R.id.gridIcon);

                    holder.name = (TextView) view.findViewById(R.id.gridName);
                    holder.size = (TextView) view
                            .findViewById(R.id.includeFile);
                } else if (viewMode == MODE_GRID) {
                    holder.icon = (ImageView) view.findViewById(R.id.gridIcon);

                    // 单选/取消
                    holder.checkBox = (CheckBox) view
                            .findViewById(R.id.grid_checkbox);
                    holder.checkBox
                            .setButtonDrawable(R.drawable.common_checkbox_off_background_focus);
                    // When file names are hidden the name view is never looked up and stays null;
                    // binding reads holder.name only under the same check.
                    if (!GlobalState.hideFileName)
                        holder.name = (TextView) view
                                .findViewById(R.id.gridName);

                } else if (viewMode == 4) {

                    // Replaces the view just inflated from getItemLayout with the folder tile
                    // layout.
                    view = inflater.inflate(
                            R.layout.folder_item, null, false);
                    holder.icon = (FileBrowserImageView) view.findViewById(R.id.folderIcon);
                    holder.name = (TextView) view.findViewById(R.id.folderName);
                    holder.size = (TextView) view.findViewById(R.id.folderIncludeFile);
                } else if (viewMode == 5) {

                    // Likewise swaps in the picture tile layout; this mode looks up no name view.
                    view = inflater.inflate(
                            R.layout.picture_item, null, false);
                    holder.icon = (FileBrowserImageView) view.findViewById(R.id.pictureIcon);
                    holder.checkBox = (CheckBox) view
                            .findViewById(R.id.pic_checkbox);
                }
                // 将holder绑定到itemview
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Holds the item's mode, which is a drawable resource id; the code treats 0 as no icon
            // resource.
            int resid = 0;

            // Each icon branch sets the selected flag and the background explicitly, because a
            // recycled row still carries the previous file's values.
            if (viewMode == MODE_LIST) {
                resid = item.getMode();
                if (resid != 0) {
                    FileBrowserImageView iconView = (FileBrowserImageView) holder.icon;

                    // 设置文件文件类型的图标
                    if (item.getMode() == R.drawable.yl_ic_file_list_picture) {
                        if (item.getPath() != null) {
                            iconView.selected = false;
                            holder.icon.setBackgroundResource(R.drawable.yl_ic_file_list_picture);
                            imageLoader.displayImage(holder.icon, item.getPath(), false);
                        }
                    } else if (item.getMode() == R.drawable.yl_ic_file_list_video) {
                        if (item.getPath() != null) {
                            iconView.selected = false;
                            holder.icon.setBackgroundResource(R.drawable.yl_ic_file_list_video);
                            imageLoader.displayImage(holder.icon, item.getPath(), true);
                        }
                    } else if (resid == R.drawable.mk_file_list_apk) {
                        iconView.selected = true;
                        // The APK icon is read once and cached on the item, so later binds of the
                        // same item skip getApkIcon.
                        if (item.icon == null) {
                            item.icon = FileOperator.getApkIcon(item.getPath(),
                                    context);
                        }
                        holder.icon.setBackgroundDrawable(item.icon);
                    } else {
                        iconView.selected = true;
                        holder.icon.setBackgroundDrawable(context.getResources().getDrawable(resid));
                    }

                    // 判断文件是否是最爱
                    if (FileOperator.isFavorite(item.getPath(), context)) {
                        holder.icon
                                .setImageResource(R.drawable.common_checkbox_on_background);
                    } else {
                        holder.icon.setImageDrawable(null);
                    }
                } else {
                    FileBrowserImageView iconView = (FileBrowserImageView) holder.icon;
                    iconView.selected = true;
                    iconView.setImageResource(resid);
                    if (FileOperator.isFavorite(item.getPath(), context)) {
                        holder.icon
                                .setBackgroundResource(resid);
                        holder.icon.setImageResource(R.drawable.star_icon_p);
                    }
                }

                // 设置文件夹的显示
                if (resid == R.drawable.yl_ic_newfolder) {
                    holder.name.setVisibility(View.GONE);
                    holder.sizeAndDate.setVisibility(View.GONE);
                    holder.newFolderLabel.setVisibility(View.VISIBLE);
                    holder.newFolderLabel.setText(R.string.default_newFolderName);

                } else {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.newFolderLabel.setVisibility(View.GONE);
                    holder.name.setText(item.getName());
                    // The details block is hidden first and shown again only when a GlobalState
                    // detail flag is set, so recycled rows lose stale details.
                    holder.sizeAndDate.setVisibility(View.GONE);

                    // 设置是否显示具体内容
                    if (GlobalState.showDetailView || GlobalState.showDetailViewAlt) {
                        holder.sizeAndDate.setVisibility(View.VISIBLE);

                        // 设置大小
                        if (item.getType() == 1 && showIncludeCount) {
                            holder.size.setText(item.getFormattedSize());
                            holder.size.setVisibility(View.VISIBLE);
                        } else
                            holder.size.setVisibility(View.GONE);

                        if (getShowDate()) {
                            holder.date
                                    .setText(dateFormatter.formatDate(
                                            item.getDate(), "yyyy-MM-dd HH:mm"));
                            holder.date.setVisibility(View.VISIBLE);
                        } else {
                            holder.date.setVisibility(View.GONE);
                        }
                    }

                    // 设置是否要多选
                    if (checkable) {
                        bindCheckBox(holder, item);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }
            }

            if (viewMode == MODE_SORT_GRID) {
                holder.name.setText(item.getName());
                // -1 means no count and hides the count view, so a recycled tile shows no stale
                // count; otherwise it is shown in brackets, e.g. 12 becomes "( 12 )".
                if (item.getSize() != -1) {
                    holder.size.setVisibility(View.VISIBLE);
                    holder.size.setText("( " + item.getSize() + " )");
                } else {
                    holder.size.setVisibility(View.INVISIBLE);
                }
                // Unlike the other modes there is no zero check here, so each item in this mode
                // needs a valid drawable id as its mode, or getDrawable throws.
                holder.icon.setBackgroundDrawable(context.getResources()
                        .getDrawable(item.getMode()));
                if (!item.getName().equals(context.getString(R.string.downloads))) {
                    item.getName().equals(context.getString(R.string.pictures));
                }
            }

            // Grid tiles follow the list-mode icon rules, except that thumbnails get no
            // placeholder background, a default-picture item with a path loads with the last
            // loader argument true, and the APK icon is fetched again on every bind.
            if (viewMode == MODE_GRID) {
                resid = item.getMode();
                if (resid != 0) {
                    FileBrowserImageView iconView = (FileBrowserImageView) holder.icon;
                    // 设置文件文件类型的图标
                    if (item.getMode() == R.drawable.yl_ic_file_list_picture) {
                        if (item.getPath() != null) {
                            iconView.selected = false;
                            imageLoader.displayImage(holder.icon, item.getPath(), false);
                        }
                    } else if (item.getMode() == R.drawable.yl_ic_file_list_video) {
                        if (item.getPath() != null) {
                            iconView.selected = false;
                            imageLoader.displayImage(holder.icon, item.getPath(), true);
                        }
                    } else if(item.getMode() == R.drawable.yl_file_pic_defauld_bg){
                        if (item.getPath() != null) {
                            iconView.selected = false;
                            imageLoader.displayImage(holder.icon, item.getPath(), true);
                        }else {
                            holder.icon.setBackgroundResource(R.drawable.yl_file_pic_defauld_bg);
                        }
                    } else if (resid == R.drawable.yl_ic_file_list_apk) {
                        iconView.selected = true;
                        Drawable iconDrawable = FileOperator.getApkIcon(
                                item.getPath(), context);
                        holder.icon.setBackgroundDrawable(iconDrawable);
                    } else {
                        iconView.selected = true;
                        holder.icon.setBackgroundResource(resid);
                    }
                } else {
                    FileBrowserImageView iconView = (FileBrowserImageView) holder.icon;
                    iconView.selected = true;
                    holder.icon.setBackgroundResource(resid);
                }

                // Only touched when names are shown, matching the lookup done at inflation.
                if(!GlobalState.hideFileName){
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(item.getName());
                }

                // 设置是否要多选
                if (checkable) {
                    bindCheckBox(holder, item);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }

            } else if (viewMode == 4) {
                holder.name.setText(item.getName());
                if (item.getSize() == -1)
                    holder.size.setVisibility(View.GONE);
                else {
                    holder.size.setVisibility(View.VISIBLE);
                    holder.size.setText("( " + item.getSize() + " )");
                }

                resid = item.getMode();
                FileBrowserImageView iconView = (FileBrowserImageView) holder.icon;

                if (resid != 0) {
                    // Picture entries with a path load a thumbnail; without one, the mode drawable
                    // is shown.
                    if (item.getMode() == R.drawable.yl_file_pic_defauld_bg||item.getMode() == R.drawable.yl_ic_file_list_picture) {
                        if (item.getPath() != null) {
                            iconView.selected = false;
                            imageLoader.displayImage(holder.icon, item.getPath(), false);
                        }else {
                            holder.icon.setImageDrawable(context.getResources()
                                    .getDrawable(item.getMode()));
                        }
                    } else {
                        iconView.selected = true;
                        holder.icon.setImageDrawable(context.getResources()
                                .getDrawable(item.getMode()));
                    }
                }
            } else if(viewMode == 5){
                resid = item.getMode();
                FileBrowserImageView iconView = (FileBrowserImageView) holder.icon;

                if (resid != 0) {
                    if (item.getMode() == R.drawable.yl_file_pic_defauld_bg||item.getMode() == R.drawable.yl_ic_file_list_picture) {
                        if (item.getPath() != null) {
                            iconView.selected = false;
                            imageLoader.displayImage(holder.icon, item.getPath(), false);
                        }else {
                            holder.icon.setImageDrawable(context.getResources()
                                    .getDrawable(item.getMode()));
                        }
                    } else {
                        iconView.selected = true;
                        holder.icon.setImageDrawable(context.getResources()
                                .getDrawable(item.getMode()));
                    }

                    // 设置是否要多选
                    if (checkable) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Scroll positions are not used; only state changes drive the image cache.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle trims the loader's memory, while touch scrolling and flinging both clear its cache.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // 停止滚动
                imageLoader.trimMemory();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                imageLoader.clearCache();
                break;
            case SCROLL_STATE_FLING:
                imageLoader.clearCache();
                break;
        }
    }
}

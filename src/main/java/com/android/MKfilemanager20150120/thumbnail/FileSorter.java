/*
 * Sorts a list of FileItem objects in place and returns that same list. The order comes from a key
 * stored in the private preferences file "filemanager_sharepreference". sort reads the key, picks
 * one of four comparators and reverses the result for the descending keys. On an exception it
 * falls back to name order and stores "sort_by_name_1". sortByDate ignores the preference and
 * gives descending date order.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSorter {

    private List items = null;

    private Context context = null;

    private Comparator nameComparator = new NameComparator(this);

    private Comparator pinyinComparator = new PinyinComparator(this);

    private Comparator sizeComparator = new SizeComparator(this);

    private Comparator dateComparator = new DateComparator(this);

    public FileSorter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Rebuilds the list back to front through a copy, so the list must accept clear and addAll.
     * Reversing also flips the type grouping the comparators set up: under "sort_by_name_2", type
     * 1 items come before type 0 items.
     */
    private void reverse(List list) {
        if (null != list) {
            List reversed = new ArrayList();
            int size = list.size();
            for (int i = size - 1; i >= 0; i--) {
                reversed.add(list.get(i));
            }
            list.clear();
            list.addAll(reversed);
        }
    }

    /**
     * Falls back to "sort_by_name_1" when no key is stored.
     */
    public String getSortField() {
        String Field = "";
        SharedPreferences sharePre = context.getSharedPreferences(
                "filemanager_sharepreference", Context.MODE_PRIVATE);
        if (sharePre != null) {
            Field = sharePre.getString("defaultSortField",
                    "sort_by_name_1");
        }
        return Field;
    }

    @SuppressWarnings("unchecked")
	public List sort(List fileList) {
        this.items = fileList;
        String SortField = getSortField();
        try {
            // Keys match ignoring case, and an unrecognised key gets plain name order. The size
            // and name keys ending in 2 and the date key ending in 1 give the reversed orders.
            if ("sort_by_type".equalsIgnoreCase(SortField)) {
                Collections.sort(this.items, pinyinComparator);
            } else if ("sort_by_size_1".equalsIgnoreCase(SortField)) {
                Collections.sort(this.items, sizeComparator);
            } else if ("sort_by_size_2".equalsIgnoreCase(SortField)) {
                Collections.sort(this.items, sizeComparator);
                reverse(this.items);

            } else if ("sort_by_date_1".equalsIgnoreCase(SortField)) {
                Collections.sort(this.items, dateComparator);
                reverse(this.items);
            } else if ("sort_by_date_2".equalsIgnoreCase(SortField)) {
                Collections.sort(this.items, dateComparator);
            } else if ("sort_by_name_1".equalsIgnoreCase(SortField)) {
                Collections.sort(this.items, nameComparator);
            } else if ("sort_by_name_2".equalsIgnoreCase(SortField)) {
                Collections.sort(this.items, nameComparator);
                reverse(this.items);
            } else {
                Collections.sort(this.items, nameComparator);
            }
        } catch (Exception e) {
            try {
                Collections.sort(this.items, nameComparator);
                // Storing the name key makes later calls skip the order that failed; if the name
                // sort also throws, the list comes back in whatever order it was left.
                saveSortField(context, "sort_by_name_1");
            } catch (Exception e2) {
            }
        }
        return this.items;
    }
    
    public void saveSortField(Context context, String sortField)
    {
            SharedPreferences sharedPre = context.getSharedPreferences("filemanager_sharepreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPre.edit();
            editor.putString("defaultSortField", sortField);
            editor.commit();
    }
    
	@SuppressWarnings("unchecked")
	public List sortByDate(List fileList){
		this.items = fileList;
		Collections.sort(this.items, dateComparator);
		reverse(this.items);
		return this.items;	
	}

}

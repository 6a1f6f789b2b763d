/*
 * Orders FileItem objects for the "sort_by_type" order: type 0 items come first and are sorted by
 * name, and the other items are sorted by file extension with the default-locale Collator.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.text.Collator;
import java.util.Comparator;

class PinyinComparator implements Comparator {

    public int compareItems(FileItem fileitem, FileItem fileitem1) {
        // The starting -1 is the answer both for type 0 before type 1 and for a null first item
        // against a non-null second.
        int result = -1;
        if (fileitem != null && fileitem1 != null) {
            if (fileitem.getType() != 0 || fileitem1.getType() != 1) {
                if (fileitem.getType() == 1 && fileitem1.getType() == 0)
                    result = 1;
                else if (fileitem.getType() == 0 && fileitem1.getType() == 0)
                    result = Collator.getInstance().compare(fileitem.getName(), fileitem1.getName());
                else {
                    String extension = FileOperator.getFileExtension(fileitem.getPath());
                    String extension1 = FileOperator.getFileExtension(fileitem1.getPath());
                    // Two extensions are collated. When the first is blank, that item sorts after
                    // one with an extension and ties with one without. An extension against an
                    // empty one keeps -1, so the item with the extension goes first.
                    if (!StringUtils.isEmpty(extension) && !StringUtils.isEmpty(extension1))
                        result = Collator.getInstance().compare(extension, extension1);
                    else if (!StringUtils.isNotBlank(extension))
                        result = StringUtils.isNotBlank(extension1) ? 1 : 0;
                }
            }
        } else if (null == fileitem1) {
            result = null != fileitem ? 1 : 0;
        }
        return result;

    }

    public int compare(Object obj, Object obj1) {
        return compareItems((FileItem) obj, (FileItem) obj1);
    }

    final FileSorter sorter;

    PinyinComparator(FileSorter filesorter) {
        sorter = filesorter;
    }
}

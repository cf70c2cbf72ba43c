/*
 * Reads, adds and deletes "bookmark" elements directly under the root of the configuration
 * document from MainFrame.getConfig(), each holding name, oid and operation attributes.
 * getBookmarks turns each element into a Bookmark. saveBookmarks appends one element. The list
 * form of removeBookmarks calls the single-item form once per entry, and that form deletes by
 * name. The store keeps no state of its own, so every change goes straight into the shared
 * configuration tree.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

import com.fenbetix.util.XmlUtil;

public class BookmarkStore implements Serializable
{

    public BookmarkStore(){

    }
    /**
     * Returns a new list in document order, with one Bookmark per element.
     */
    public List getBookmarks(){
        boolean flag1 = ObfuscationFlags.debugMode;
        List list = new ArrayList();

        Element element = MainFrame.getConfig().getRootElement();
        List tlist = element.elements("bookmark");
        int j = tlist.size();
        
        
            for (int i = 0; i < j; i++){
                Bookmark bookmark = new Bookmark();
                Element bookmarkElement	= (Element)tlist.get(i);
                String bookmarkName = XmlUtil.getAttributeValue(bookmarkElement,"name");
                String bookmarkOID = XmlUtil.getAttributeValue(bookmarkElement,"oid");
                String bookmarkOperation = XmlUtil.getAttributeValue(bookmarkElement,"operation");
                bookmark.setBookmarkName(bookmarkName);
                bookmark.setBookmarkOID(bookmarkOID);
                bookmark.setOperation(bookmarkOperation);
                // A bookmark is flagged as an operation only when its operation text is non-blank
                // after trimming. For example, " get " sets the flag and "   " does not.
                int k = bookmarkOperation.trim().length();
                if(!flag1) {
                 if(k > 0)
                     bookmark.setIsOperation(true);
                 list.add(bookmark);
                }
                if (flag1) break;
            }
    

        return list;

    }

    /**
     * Always appends, with no check for an existing name. Saving the same name twice gives two
     * elements, and removeBookmarks(Bookmark) then deletes only the first of them.
     */
    public void saveBookmarks(Bookmark bookmark){
		Element element = MainFrame.getConfig().getRootElement();
		Element bookmarksElement = element.addElement("bookmark");
      bookmarksElement.addAttribute("name", bookmark.getBookmarkName());
      bookmarksElement.addAttribute("oid", bookmark.getBookmarkOID());
      bookmarksElement.addAttribute("operation",bookmark.getOperation());
    }
    /**
     * Each entry costs one full scan of the bookmark elements, because the work is done by the
     * single-item overload.
     */
    public void removeBookmarks(List list){
        boolean do2flag = ObfuscationFlags.debugMode;
        int i = list.size();
        int j = 0;
        for (;j < i;j++){
            removeBookmarks((Bookmark)list.get(j));
            if (do2flag) break;
        }

    }
     /**
      * Matches on the name attribute only, so oid and operation are ignored. The loop breaks after
      * the first match, so only one element is removed. A name that matches nothing leaves the
      * document unchanged.
      */
     public void removeBookmarks(Bookmark bookmark){
        boolean flag3 = ObfuscationFlags.debugMode;
        String bookmarkmName = bookmark.getBookmarkName();
        Element element = MainFrame.getConfig().getRootElement();
        List list = element.elements("bookmark");
        int j = 0;
        int k = list.size();
        for (;j < k; j++) {
           Element bookmarkElement	= (Element)list.get(j);
           String bookmarkName = XmlUtil.getAttributeValue(bookmarkElement,"name");
           if(flag3)
               break;
           if(bookmarkmName.equals(bookmarkName))
           {
               element.remove(bookmarkElement);
               if(!flag3)
                   break;
           }
        }
        
    }
}

/*
 * Named bucket of words for one list section. The list is created on the first getWords call, so
 * callers never get null and can add to it directly.
 */
package com.dalbelix.ncewords;

import java.util.ArrayList;

public class WordGroup {
    private String name;
    private ArrayList words;

    public void setName(String name) {
        this.name = name;
    }

   public String getName() {
        return this.name;
    }


    public ArrayList getWords() {
        if(this.words==null){
            this.words = new ArrayList();
        }

        return this.words;
    }


}

/*
 * Read-only holder whose single entry carries a version string and a list of word rows. Each row
 * has an int wid, the word, its type and translation, an image with imgtype, example text with its
 * translation, and two sound strings. Apart from wid every value is a String.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class UpDateBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private String version;
        private List<ListBean> list;

        public String getVersion() {
            return version;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * The only int in a row, so it reads 0 when never filled; code telling real ids from
             * missing ones cannot rely on 0 alone.
             */
            private int wid;
            private String word;
            private String type;
            private String wordTranslation;
            private String image;
            private String exampleText;
            private String exampleTranslate;
            private String wordsound;
            private String exampleSound;
            private String imgtype;

            public int getWid() {
                return wid;
            }

            public String getWord() {
                return word;
            }

            public String getType() {
                return type;
            }

            public String getWordTranslation() {
                return wordTranslation;
            }

            public String getImage() {
                return image;
            }

            public String getExampleText() {
                return exampleText;
            }

            public String getExampleTranslate() {
                return exampleTranslate;
            }

            public String getWordsound() {
                return wordsound;
            }

            public String getExampleSound() {
                return exampleSound;
            }

            public String getImgtype() {
                return imgtype;
            }
        }
    }
}

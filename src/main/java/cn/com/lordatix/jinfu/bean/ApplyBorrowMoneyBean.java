/*
 * Data holder pairing an id, money and score with four lists: two of unknown element type, list3
 * of List3Bean entries that each carry their own SelectedBean list, and list4 of List4Bean entries
 * with a string valueList. There is no logic here. Each setter stores its argument and each getter
 * returns it unchanged, so the object is only as complete as whatever fills it.
 */
package cn.com.lordatix.jinfu.bean;

import java.util.List;

public class ApplyBorrowMoneyBean {


    private int id;
    /**
     * Primitive int fields read 0 when never set, so a money or score of 0 cannot be told apart
     * from a missing one.
     */
    private int money;
    private int score;
    /**
     * List fields start as null rather than empty, so check for null before iterating any of them.
     */
    private List<?> list1;
    private List<?> list2;
    private List<List3Bean> list3;
    /**
     * The declared type List4Bean resolves to the nested ApplyBorrowMoneyBean.List4Bean, not the
     * one in ApplyBorrowJsonBean.
     */
    private List<List4Bean> list4;

    public int getId() {
        return id;
    }

    public List<?> getList1() {
        return list1;
    }

    public List<?> getList2() {
        return list2;
    }

    public List<List3Bean> getList3() {
        return list3;
    }

    public List<List4Bean> getList4() {
        return list4;
    }

    public int getMoney() {
        return money;
    }

    public int getScore() {
        return score;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList1(List<?> list1) {
        this.list1 = list1;
    }

    public void setList2(List<?> list2) {
        this.list2 = list2;
    }

    public void setList3(List<List3Bean> list3) {
        this.list3 = list3;
    }

    public void setList4(List<List4Bean> list4) {
        this.list4 = list4;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * This is not the same type as ApplyBorrowJsonBean.List4Bean. Besides id and valueList it adds
     * name, module, type, shili, count, ismust, score and isLook, so the two cannot be assigned to
     * each other.
     */
    public static class List4Bean {

        private int id;
        private String name;
        private int module;
        private int type;
        private String shili;
        private int count;
        /**
         * ismust and isLook are plain ints here, and nothing in this class limits them to
         * particular values.
         */
        private int ismust;
        private int score;
        private int isLook;
        private List<String> valueList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getModule() {
            return module;
        }

        public int getType() {
            return type;
        }

        public String getShili() {
            return shili;
        }

        public int getCount() {
            return count;
        }

        public int getIsmust() {
            return ismust;
        }

        public int getScore() {
            return score;
        }

        public int getIsLook() {
            return isLook;
        }

        public List<String> getValueList() {
            return valueList;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setModule(int module) {
            this.module = module;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setShili(String shili) {
            this.shili = shili;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setIsmust(int ismust) {
            this.ismust = ismust;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setIsLook(int isLook) {
            this.isLook = isLook;
        }

        public void setValueList(List<String> valueList) {
            this.valueList = valueList;
        }
    }

    /**
     * Each entry keeps its own type, ismust and isLook ints plus a selected list, which stays null
     * until setSelected is called.
     */
    public static class List3Bean {

        private int id;
        private String name;
        private int value;
        private int type;
        private int ismust;
        private int isLook;
        private List<SelectedBean> selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public int getType() {
            return type;
        }

        public int getIsmust() {
            return ismust;
        }

        public int getIsLook() {
            return isLook;
        }

        public List<SelectedBean> getSelected() {
            return selected;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setIsmust(int ismust) {
            this.ismust = ismust;
        }

        public void setIsLook(int isLook) {
            this.isLook = isLook;
        }

        public void setSelected(List<SelectedBean> selected) {
            this.selected = selected;
        }

        /**
         * Because it is nested inside List3Bean, its full name is
         * ApplyBorrowMoneyBean.List3Bean.SelectedBean.
         */
        public static class SelectedBean {

            private int id;
            private String name;
            /**
             * Each SelectedBean, each List4Bean entry and the outer bean all keep a separate
             * score; nothing in this class adds them up or copies one into another.
             */
            private int score;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getScore() {
                return score;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}

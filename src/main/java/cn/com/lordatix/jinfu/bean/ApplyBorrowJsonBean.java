/*
 * Plain data holder for four lists. list1 and list2 have unknown element types, list3 holds
 * entries of id, index and int value, and list4 holds entries of id, index and a string list.
 * Setters store the given list and getters return that same reference; every list is null until it
 * is set.
 */
package cn.com.lordatix.jinfu.bean;

import java.util.List;

public class ApplyBorrowJsonBean {


    /**
     * Because of the wildcard types, elements of list1 and list2 can only be read as Object.
     */
    private List<?> list1;
    private List<?> list2;
    private List<List3Bean> list3;
    private List<List4Bean> list4;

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

    /**
     * This has the same simple name as ApplyBorrowMoneyBean.List3Bean but is a separate type with
     * only id, index and value; qualify each by its outer class when both are used.
     */
    public static class List3Bean {

        private int id;
        private String index;
        private int value;

        public int getId() {
            return id;
        }

        public String getIndex() {
            return index;
        }

        public int getValue() {
            return value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * valueList holds the strings for one index and is null until setValueList is called.
     */
    public static class List4Bean {

        private int id;
        private String index;
        private List<String> valueList;

        public int getId() {
            return id;
        }

        public String getIndex() {
            return index;
        }

        public List<String> getValueList() {
            return valueList;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setValueList(List<String> valueList) {
            this.valueList = valueList;
        }
    }
}

package cn.gallatec.xyyf.page;

/**
 * 分页接口
 */
public interface Pageable<E> {
    /**
     * E is the whole page container, not an element type; OnePage binds it to List<E>.
     */
    public E getList();

    /**
     * 返回总页数
     *
     * @return
     */
    public int getTotalNo();

    /**
     * 返回数据的总数
     *
     * @return
     */
    public long getTotalSize();

    /**
     * 返回页号
     *
     * @return
     */
    public int getPageNo();

    /**
     * 返回每页的数目
     *
     * @return
     */
    public int getPageSize();

    /**
     * 返回每页数据开始的索引
     *
     * @return
     */
    public long getStart();

    /**
     * 返回是否有下一页
     *
     * @return
     */
    public boolean hasNext();

    /**
     * 返回是否有上一页
     *
     * @return
     */
    public boolean hasPrevious();
}

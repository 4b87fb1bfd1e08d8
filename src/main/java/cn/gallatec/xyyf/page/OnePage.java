/*
 * Holds one page of results with the total row count, page number and page size, and derives the
 * page count, start offset and previous/next flags from those three numbers. The constructors
 * check their inputs, while the setters assign without checks. The page count is never stored:
 * each call to getTotalNo recomputes it, so hasNext follows any later setter change.
 */
package cn.gallatec.xyyf.page;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 一页数据的两个基本信息：总数{@code totalSize} 由于分页中只需要计算总页数，
 * 所以用 {@code totalSize} 一个信息即可。最后就是当前页号 {@code pageNo}
 */
public class OnePage<E> implements Pageable<List<E>>, Serializable {

    private static final long serialVersionUID = 1L;

    public static final int DEFAULT_PAGE_SIZE = 10;

    private int pageNo = 1;// 当前页号
    private int pageSize = DEFAULT_PAGE_SIZE;// 每页数量
    private long totalSize; // 总数
    private List<E> list;// 当前页数据

    protected OnePage() {
    }

    public OnePage(Long totalSize) {
        this(totalSize, null, null);
    }

    public OnePage(Long totalSize, Integer pageNo) {
        this(totalSize, pageNo, null);
    }

    /**
     * A null argument keeps the field's default (total 0, page 1, size 10). A negative value
     * throws, but zero passes, so page 0 and size 0 are accepted.
     */
    public OnePage(Long totalSize, Integer pageNo, Integer pageSize) {
        if (null != totalSize) {
            if (totalSize < 0) {
                throw new RuntimeException("totalSize must be not less than zero!");
            }
            this.totalSize = totalSize;
        }
        if (null != pageNo) {
            if (pageNo < 0) {
                throw new RuntimeException("pageNo must be not less than zero!");
            }
            this.pageNo = pageNo;
        }

        if (null != pageSize) {
            if (pageSize < 0) {
                throw new RuntimeException("pageSize must be not less than zero!");
            }
            this.pageSize = pageSize;
        }
    }

    @Override
    public int getTotalNo() {
        // Rounds up: 25 items at 10 per page gives 2 + 1 = 3 pages. Zero items, or a page size of
        // zero, still count as one page.
        return (int) ((totalSize == 0L || pageSize == 0) ? 1 : totalSize / pageSize + ((totalSize % pageSize == 0) ? 0 : 1));
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public int getPageNo() {
        return pageNo;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Compares against the rounded-up page count: with 25 items at 10 per page, page 2 has a next
     * page and page 3 does not.
     */
    @Override
    public boolean hasNext() {
        return getPageNo() < getTotalNo();
    }

    @Override
    public boolean hasPrevious() {
        return getPageNo() > 1;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isHasNext() {
        return hasNext();
    }

    public boolean isHasPrevious() {
        return hasPrevious();
    }

    public void setList(List<E> list) {
        this.list = list;
    }

    @Override
    public List<E> getList() {
        // A list that was never set comes back as an immutable empty list, so callers never get
        // null here.
        return null == list ? Collections.emptyList() : list;
    }

    @Override
    public long getStart() {
        // Offset of the page's first item: page 3 at 10 per page starts at (3 - 1) * 10 = 20. The
        // product is computed in int and then widened to long.
        return (getPageNo() - 1) * getPageSize();
    }

}

package cn.gallatec.xyyf.data;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 拓展的JPA接口类
 */
@NoRepositoryBean
public interface ProjectJpaRepository<E, ID extends Serializable>
        extends JpaRepository<E, ID> {
    /**
     * 查询记录数
     *
     * @param condition 查询条件
     * @return 记录数
     */
    long count(E condition);

    /**
     * 判断是否存在
     *
     * @param condition 查询条件
     * @return true:存在 其他：不存在
     */
    boolean exists(E condition);

    /**
     * 根据id获取实体信息
     *
     * @param id
     * @return
     */
    E find(ID id);

    /**
     * 获取满足条件的一条记录
     *
     * @param condition
     * @return
     */
    E findFirst(E condition);

    /**
     * 根据ID查询实体信息
     *
     * @param ids id列表
     * @return 查询结果列表
     */
    List<E> findByIds(List<ID> ids);

    /**
     * 获取满足条件的一条记录
     *
     * @param condition 查询条件
     * @param sort      排序方式
     * @return 查询结果
     */
    E findFirst(E condition, Sort sort);

    /**
     * 偏移分页
     *
     * @param limit  每页条数
     * @param start  起始记录的偏移量
     * @return 分页结果
     */
    List<E> find(Long start, Integer limit);

    /**
     * 偏移分页
     *
     * @param start  起始记录的偏移量
     * @param limit  每页条数
     * @param sort   分页sort
     * @return 分页结果
     */
    List<E> find(Long start, Integer limit, Sort sort);

    /**
     * 查询记录
     *
     * @param condition 查询条件
     * @return 查询结果
     */
    List<E> find(E condition);

    /**
     * 查询记录
     *
     * @param condition 查询条件
     * @param sort      排序
     * @return 查询结果
     */
    List<E> find(E condition, Sort sort);

    /**
     * 查询记录
     *
     * @param condition 查询条件
     * @param start     起始记录的偏移量
     * @param limit     每页条数
     * @return 查询结果
     */
    List<E> find(E condition, Long start, Integer limit);

    /**
     * 查询记录
     *
     * @param condition 查询条件
     * @param start     起始记录的偏移量
     * @param limit     每页条数
     * @param sort      排序
     * @return 查询结果
     */
    List<E> find(E condition, Long start, Integer limit, Sort sort);

    /**
     * 更新所有非空属性
     *
     * @param entity 实体对象
     * @return 更改后的实体信息
     */
    E update(E entity);

    /**
     * 批量更新所有非空属性
     *
     * @param entities 实体对象列表
     * @return 更改后的实体信息
     */
    <S extends E> List<S> update(Iterable<S> entities);

    /**
     * 保存实体列表
     *
     * @param entities 实体对象列表
     * @return 保存后的实体信息列表
     */
    <S extends E> List<S> save(Iterable<S> entities);

    /**
     * 更新实体信息
     *
     * @param entity    实体对象
     * @param selective 是否过滤null字段
     * @return 更新后的实体信息
     */
    E update(E entity, boolean selective);

}

/*
 * Extends Spring Data's SimpleJpaRepository with lookups by example and partial updates. A probe
 * entity's non-null basic attributes become predicates: Strings through LIKE, with the caller
 * supplying any % wildcards, and other values through equality. Every find, findFirst and count
 * overload funnels into the one predicates builder, and most finds end in the four-argument find.
 * save gives an id-less entity a snowflake id and persists it directly, while update copies only
 * non-null properties onto the stored row and merges it. The class is read-only transactional by
 * default, and the save and update methods are marked @Transactional so they can write.
 */
package cn.gallatec.xyyf.data;

import cn.gallatec.xyyf.util.SnowflakeIdUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.SingularAttribute;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.query.QueryUtils;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 拓展的JPA实现类：按非空属性查询（字符串用 like），偏移分页，非空属性更新（无 id 时新增，id 无记录时返回 null），保存时分配 id
 */
@Transactional(readOnly = true)
public class ProjectSimpleJpaRepository<E, ID extends Serializable> extends SimpleJpaRepository<E, ID>
        implements ProjectJpaRepository<E, ID> {

    /**
     * Own copy of the metadata handed to the superclass, used to read an entity's id and the id
     * attribute's name and type.
     */
    private final JpaEntityInformation<E, ID> entityInformation;

    /**
     * Own reference to the EntityManager, used for criteria queries, the metamodel, persist and
     * merge.
     */
    private final EntityManager em;

    /**
     * Both arguments also go to SimpleJpaRepository, so inherited methods such as findById work
     * against the same EntityManager.
     */
    public ProjectSimpleJpaRepository(JpaEntityInformation<E, ID> entityInformation, EntityManager em) {
        super(entityInformation, em);
        this.entityInformation = entityInformation;
        this.em = em;
    }

    @Override
    @Transactional
    @SuppressWarnings("unchecked")
    public <S extends E> S save(S entity) {
        // An id-less entity gets a new snowflake id, written into the id property through a
        // BeanWrapper, and is then persisted and returned as the same instance.
        if (entityInformation.getId(entity) == null) {
            long id = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
            String idName = entityInformation.getIdAttribute().getName();
            BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(entity);
            // A String id gets the decimal text of the number, so 1234567890123 becomes
            // "1234567890123". Any other id type receives the boxed long, which the BeanWrapper
            // must convert to the property's type.
            wrapper.setPropertyValue(idName, String.class.equals(entityInformation.getIdType()) ? String.valueOf(id) : id);
            // Persist is called directly because the id is now non-null, and SimpleJpaRepository's
            // new-entity check would see that id and take the merge path instead.
            em.persist(entity);
            return entity;
        }
        // An entity that already carries an id goes to the inherited save, which can return a
        // managed instance other than the argument.
        return super.save(entity);
    }

    /**
     * Each element goes through the single-entity save, so every id-less element gets its own id.
     * The result keeps iteration order and is built inside one transaction.
     */
    @Override
    @Transactional
    public <S extends E> List<S> save(Iterable<S> entities) {
        List<S> result = new ArrayList<>();
        entities.forEach(entity -> result.add(save(entity)));
        return result;
    }

    /**
     * A null probe yields no predicates, so the count covers the whole table.
     */
    @Override
    public long count(E condition) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Long> query = cb.createQuery(Long.class);
        Root<E> root = query.from(getDomainClass());
        query.select(cb.count(root)).where(predicates(condition, root, cb));
        return em.createQuery(query).getSingleResult();
    }

    @Override
    public boolean exists(E condition) {
        // Runs a full COUNT rather than stopping at the first matching row.
        return count(condition) > 0;
    }

    @Override
    public E find(ID id) {
        // A null id returns null without calling findById, and an id with no row also gives null.
        return id == null ? null : findById(id).orElse(null);
    }

    @Override
    public E findFirst(E condition) {
        // With an unsorted Sort, the database decides which matching row comes first.
        return findFirst(condition, Sort.unsorted());
    }

    @Override
    public List<E> findByIds(List<ID> ids) {
        // The list can be shorter than ids when some ids have no row, and its order is not tied to
        // the order of ids.
        return findAllById(ids);
    }

    @Override
    public E findFirst(E condition, Sort sort) {
        // Offset 0 and limit 1 read a single row, and null is returned when nothing matches.
        List<E> list = find(condition, 0L, 1, sort);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<E> find(Long start, Integer limit) {
        // A null condition means predicates returns an empty array, so this pages over every row
        // unfiltered.
        return find(null, start, limit, null);
    }

    @Override
    public List<E> find(Long start, Integer limit, Sort sort) {
        return find(null, start, limit, sort);
    }

    @Override
    public List<E> find(E condition) {
        // With null start and limit, every matching row is loaded.
        return find(condition, null, null, null);
    }

    @Override
    public List<E> find(E condition, Sort sort) {
        return find(condition, null, null, sort);
    }

    @Override
    public List<E> find(E condition, Long start, Integer limit) {
        return find(condition, start, limit, null);
    }

    /**
     * start is the offset of the first row, as OnePage.getStart() gives it
     */
    @Override
    public List<E> find(E condition, Long start, Integer limit, Sort sort) {
        // Builds the select from the probe predicates, adds ORDER BY only for a sorted Sort, and
        // applies offset and limit only when given. For example, start 20 and limit 10 return rows
        // 21 to 30 of the ordered result.
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<E> query = cb.createQuery(getDomainClass());
        Root<E> root = query.from(getDomainClass());
        query.select(root).where(predicates(condition, root, cb));
        // A null or unsorted Sort leaves ordering to the database, so pages fetched by separate
        // calls may overlap or skip rows.
        if (sort != null && sort.isSorted()) {
            query.orderBy(QueryUtils.toOrders(sort, root, cb));
        }
        TypedQuery<E> typedQuery = em.createQuery(query);
        if (start != null) {
            // intValue narrows the long offset to an int, so only offsets up to Integer.MAX_VALUE
            // carry over unchanged.
            typedQuery.setFirstResult(start.intValue());
        }
        if (limit != null) {
            typedQuery.setMaxResults(limit);
        }
        return typedQuery.getResultList();
    }

    @Override
    @Transactional
    public E update(E entity) {
        // Selective by default, so null properties on the argument leave stored values untouched.
        return update(entity, true);
    }

    @Override
    @Transactional
    public <S extends E> List<S> update(Iterable<S> entities) {
        List<S> result = new ArrayList<>();
        // Each element goes through update(E), so an element whose id has no row adds null to the
        // result instead of being skipped.
        entities.forEach(entity -> result.add((S) update(entity)));
        return result;
    }

    @Override
    @Transactional
    public E update(E entity, boolean selective) {
        // An id-less entity is inserted through save rather than updated.
        if (entityInformation.getId(entity) == null) {
            return save(entity);
        }
        // Loading the stored row confirms it exists and gives the target for the non-null values.
        // With no row, null is returned and nothing is written.
        E stored = find(entityInformation.getId(entity));
        if (stored == null) {
            return null;
        }
        if (!selective) {
            // Full merge, so null fields on the argument are written as nulls.
            return em.merge(entity);
        }
        BeanWrapper source = PropertyAccessorFactory.forBeanPropertyAccess(entity);
        List<String> ignored = new ArrayList<>();
        // Collects every readable property whose value is null. For example, an argument with only
        // id and title set leaves every other stored property as it was.
        for (java.beans.PropertyDescriptor descriptor : source.getPropertyDescriptors()) {
            if (source.isReadableProperty(descriptor.getName()) && source.getPropertyValue(descriptor.getName()) == null) {
                ignored.add(descriptor.getName());
            }
        }
        // stored was loaded in this transaction and is managed, so merge returns that same
        // instance and the copied values are flushed with the transaction.
        BeanUtils.copyProperties(entity, stored, ignored.toArray(new String[0]));
        return em.merge(stored);
    }

    /**
     * Walks the entity's singular attributes, including the id, and keeps only BASIC ones the
     * probe exposes as readable bean properties, so associations and embedded values are never
     * filtered on. The returned predicates are combined with AND by where. For example, title
     * "math%" with status set gives title LIKE 'math%' AND status = the given value.
     */
    private Predicate[] predicates(E condition, Root<E> root, CriteriaBuilder cb) {
        List<Predicate> predicates = new ArrayList<>();
        if (condition == null) {
            // An empty array makes where add no restriction at all.
            return new Predicate[0];
        }
        BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(condition);
        for (SingularAttribute<? super E, ?> attribute : em.getMetamodel().entity(getDomainClass()).getSingularAttributes()) {
            if (attribute.getPersistentAttributeType() != Attribute.PersistentAttributeType.BASIC
                    || !wrapper.isReadableProperty(attribute.getName())) {
                continue;
            }
            Object value = wrapper.getPropertyValue(attribute.getName());
            if (value instanceof String) {
                // An empty string still adds LIKE '', which matches only empty values, whereas
                // null adds no filter.
                predicates.add(cb.like(root.get(attribute.getName()), (String) value));
            } else if (value != null) {
                predicates.add(cb.equal(root.get(attribute.getName()), value));
            }
        }
        return predicates.toArray(new Predicate[0]);
    }
}

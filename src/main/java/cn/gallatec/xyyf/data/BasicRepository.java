package cn.gallatec.xyyf.data;

import org.springframework.data.repository.NoRepositoryBean;

/**
 * 基本数据访问类
 *
 */
@NoRepositoryBean
public interface BasicRepository<E> extends ProjectJpaRepository<E, Long> {

}

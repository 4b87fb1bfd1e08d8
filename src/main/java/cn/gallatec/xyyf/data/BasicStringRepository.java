/*
 * Base repository type for entities whose ids are Strings rather than Longs.
 */
package cn.gallatec.xyyf.data;

import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BasicStringRepository<E> extends ProjectJpaRepository<E, String> {
}

package info.zalvirex.mobile.mvp.domain.repositories.profile;

/**
 * Данные профиля текущего абонента.
 */
public interface IProfileRepository {

    void changeEmail(String newEmail);
}

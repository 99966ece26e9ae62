package info.zalvirex.mobile.repository.rest.contest;

import info.zalvirex.mobile.data.model.contest.IsSharedResultRest;
import info.zalvirex.mobile.data.model.rest.BaseResponse;

import rx.Observable;

/**
 * @see IContestRestAPIService
 */
public interface IContestRestAPI {

  /**
   * Получение ссылки на шаринг с сервера
   *
   * @return ссылка на шеринг
   */
  Observable<BaseResponse<String>> getShareLink();

  /**
   * Метод определяет, делился ли данный пользователь
   *
   * @param socialId идентификатор пользователя в социальной сети
   * @return результат проверки шаринга
   */
  Observable<BaseResponse<IsSharedResultRest>> isShareLinkForUser(String socialId);

  /**
   * Метод для подтверждения шаринга
   * @param socialId идентификатор пользователя в соцсетях
   * @param ticketId id билета
   * @param chatId id беседы
   * @return флаг о том получен ли шеринг
   */
  Observable<BaseResponse<Boolean>> shareFinally(String socialId, int ticketId,String chatId);
}

package info.zalvirex.mobile.repository.storage;

/**
 * Марков интерфейс для маркировки хранилища
 */
public interface ILocalStorage {

  /*
  * Методы сохранения конкретных данных могут быть как универсальными (напрмер, saveData), так
  * и индивидуальными (напрмер, saveLastPayData(LastPayData lastPayData)) -
  * для каждого сценария :)
  * */

}

package app.core.event.listener;

/**
 * 베이스 팩토리 인터페이스 (표식용, 선언된 메서드 없음)
 */
public interface BaseFactory {
}

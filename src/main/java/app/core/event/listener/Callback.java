package app.core.event.listener;

/**
 * 콜백 인터페이스 (표식용, 선언된 메서드 없음)
 */
public interface Callback {
}

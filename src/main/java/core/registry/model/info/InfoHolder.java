package core.registry.model.info;

/** A bean of account information. */
public interface InfoHolder {
}

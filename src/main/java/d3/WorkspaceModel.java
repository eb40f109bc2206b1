package d3;

/** The editor's workspace model, made when its views are set up; it holds no state of its own. */
public class WorkspaceModel {
}
